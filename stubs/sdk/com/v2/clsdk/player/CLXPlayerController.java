// Stand-in for the Closeli camera SDK: a player that shows no video but reports its
// state: started, it plays while its camera is online and turned on, and errs otherwise.
package com.v2.clsdk.player;

import com.v2.clsdk.model.CameraInfo;

public class CLXPlayerController {
    private final CameraInfo camera;
    private PlayerStateDelegate delegate;
    private boolean prepared;
    private float volume = 1f;
    private int state;

    CLXPlayerController(CameraInfo camera) {
        this.camera = camera;
    }

    public void preparePlayer() {
        preparePlayer(new CLXPlayerParam());
    }

    public void preparePlayer(CLXPlayerParam param) {
        prepared = true;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void start() {
        int status = camera.getDeviceStatus();
        report(prepared && camera.isOnline() && status != 0 && status != 3 && status != 4
                ? PlayerStateDelegate.STATE_PLAYING : PlayerStateDelegate.STATE_ERROR);
    }

    public void setPlayerStateDelegate(PlayerStateDelegate delegate) {
        this.delegate = delegate;
        if (state != 0) {
            delegate.onPlayerStateChanged(state);
        }
    }

    public void resetSurfaceView() {
    }

    public void releasePlayer() {
        prepared = false;
        report(PlayerStateDelegate.STATE_RELEASED);
    }

    public int getState() {
        return state;
    }

    private void report(int newState) {
        state = newState;
        if (delegate != null) {
            delegate.onPlayerStateChanged(newState);
        }
    }
}
