/*
 * Immutable holder for one parsed online-check reply: the node's long address and whether it
 * reported online, both fixed in the constructor.
 */
package com.brilavel.smartknorns.activity.kitpro.model.bean;

/** A ZigBee node's answer to the online check: "...%check#zigbee_status#&lt;long&gt;#online|offline%zigbee%ack". */
public class DeviceNodeBean {
    private final String longAddress;
    private final boolean online;

    public DeviceNodeBean(String longAddress, boolean online) {
        this.longAddress = longAddress;
        this.online = online;
    }

    public String getLongAddress() {
        return longAddress;
    }

    public boolean isOnline() {
        return online;
    }
}
