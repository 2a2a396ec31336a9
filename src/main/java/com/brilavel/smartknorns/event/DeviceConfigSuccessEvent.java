package com.brilavel.smartknorns.event;

/** A device was added (type 0: through the add-device flow) or set up (type 1: a camera's video password). */
public class DeviceConfigSuccessEvent {
    private final int type;

    public DeviceConfigSuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
