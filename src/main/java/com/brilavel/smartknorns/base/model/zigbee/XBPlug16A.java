package com.brilavel.smartknorns.base.model.zigbee;

/** The 16 A ZigBee smart plug (node type "xbplug16a_zigbee"). */
public class XBPlug16A extends XBPlug {

    public XBPlug16A() {
        super("xbplug16a_zigbee");
    }
}
