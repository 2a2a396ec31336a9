package com.brilavel.smartknorns.home.model.vo.status;

/** A plug's or switch's state: on or off. */
public class PlugStatus extends DeviceStatus {
    private final boolean switchStatus;

    public PlugStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }
}
