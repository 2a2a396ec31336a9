// Stand-in for the Closeli camera SDK: a camera setting that changed (request 1816:
// the on / off state, 4 off, 1 on).
package com.v3.clsdk.model;

import com.v3.clsdk.protocol.IXmppRequest;

public class XmppSettingsRequest implements IXmppRequest {
    private final String srcId;
    private final int request;
    private final Object paramValue;

    public XmppSettingsRequest(String srcId, int request, Object paramValue) {
        this.srcId = srcId;
        this.request = request;
        this.paramValue = paramValue;
    }

    public String getSrcId() {
        return srcId;
    }

    @Override
    public int getRequest() {
        return request;
    }

    public Object getParamValue() {
        return paramValue;
    }
}
