// Stand-in for the Closeli camera SDK: the view a camera plays in; it draws nothing.
package com.v2.clsdk.player;

import android.content.Context;
import android.view.View;

import com.v2.clsdk.model.CameraInfo;

public class CLXPlayerView extends View {
    private CLXPlayerController controller;
    private boolean touchEnabled = true;

    public CLXPlayerView(Context context) {
        super(context);
    }

    public void init(boolean fishEye, boolean inline, CameraInfo camera, boolean showControls) {
        controller = new CLXPlayerController(camera);
    }

    /** null before init. */
    public CLXPlayerController getPlayerController() {
        return controller;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }
}
