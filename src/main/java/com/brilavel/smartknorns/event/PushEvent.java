package com.brilavel.smartknorns.event;

/** Type 0: register the push service again for the signed-in user. */
public class PushEvent {
    private final int type;

    public PushEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
