// Stand-in for the Closeli camera SDK: how a player is prepared.
package com.v2.clsdk.player;

public class CLXPlayerParam {
    private boolean needBuffer;

    public void setNeedBuffer(boolean needBuffer) {
        this.needBuffer = needBuffer;
    }

    public boolean isNeedBuffer() {
        return needBuffer;
    }
}
