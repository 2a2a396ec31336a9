package com.brilavel.smartknorns.base.interfaces;

/** What is fixed for a kind of device (its model), as opposed to one device's state. */
public interface IDeviceStatic {
}
