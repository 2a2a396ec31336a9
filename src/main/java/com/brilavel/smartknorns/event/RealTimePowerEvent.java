package com.brilavel.smartknorns.event;

/** A plug's live power in W, as text. */
public class RealTimePowerEvent {
    private final String power;

    public RealTimePowerEvent(String power) {
        this.power = power;
    }

    public String getPower() {
        return power;
    }
}
