package com.brilavel.smartknorns.event;

/** A device was added; type 0: through the add-device flow. */
public class DeviceConfigSuccessEvent {
    private final int type;

    public DeviceConfigSuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
