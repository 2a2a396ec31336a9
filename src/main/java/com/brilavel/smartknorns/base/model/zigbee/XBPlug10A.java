package com.brilavel.smartknorns.base.model.zigbee;

/** The 10 A ZigBee smart plug (node type "xbplug10a_zigbee"). */
public class XBPlug10A extends XBPlug {

    public XBPlug10A() {
        super("xbplug10a_zigbee");
    }
}
