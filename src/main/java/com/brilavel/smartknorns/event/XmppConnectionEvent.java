package com.brilavel.smartknorns.event;

/** A message that arrived from a gateway through the message server. */
public class XmppConnectionEvent {
    private final String msg;

    public XmppConnectionEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
