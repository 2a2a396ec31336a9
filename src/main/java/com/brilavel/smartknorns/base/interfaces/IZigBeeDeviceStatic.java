package com.brilavel.smartknorns.base.interfaces;

/** What is fixed for a kind of ZigBee node, such as how its edit screen looks. */
public interface IZigBeeDeviceStatic extends IDeviceStatic {
    IEditDeviceInfoStrategy getDeviceEditViewStrategy();
}
