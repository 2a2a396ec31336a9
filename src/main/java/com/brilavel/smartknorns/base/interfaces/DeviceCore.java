package com.brilavel.smartknorns.base.interfaces;

/** A device's fixed part, as its shortcut object hands it on. */
public interface DeviceCore {
    IDeviceStatic getiDeviceStatic();
}
