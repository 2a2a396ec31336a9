/*
 * Describes a ZigBee node kind by its type string and hands out a new ZigBeeEditStrategy for that
 * type on each getDeviceEditViewStrategy call.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;

/** A kind of ZigBee node, by its node type. */
public class ZigBeeNode implements IZigBeeDeviceStatic {
    private final String nodeType;

    public ZigBeeNode(String nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        return new ZigBeeEditStrategy(nodeType);
    }
}
