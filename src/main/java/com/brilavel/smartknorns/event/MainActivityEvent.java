package com.brilavel.smartknorns.event;

/** Tells MainActivity to update itself; type 5 carries "TRUE" / "FALSE" for the unallocated-devices mark. */
public class MainActivityEvent {
    private final int type;
    private final String value;

    public MainActivityEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
