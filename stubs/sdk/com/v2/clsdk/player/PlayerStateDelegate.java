// Stand-in for the Closeli camera SDK: told of a player's state.
package com.v2.clsdk.player;

public interface PlayerStateDelegate {
    int STATE_PLAYING = 1;
    int STATE_ERROR = 2;
    int STATE_RELEASED = 3;

    void onPlayerStateChanged(int state);
}
