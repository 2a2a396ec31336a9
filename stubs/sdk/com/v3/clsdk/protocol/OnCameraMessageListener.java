// Stand-in for the Closeli camera SDK: told of the account's cameras' changes.
package com.v3.clsdk.protocol;

import java.util.Map;

public interface OnCameraMessageListener {
    enum MessageType {
        CameraMessage
    }

    void onCameraOffline(String deviceCode, String token, Object origin);

    void onCameraOnline(String deviceCode, String token, Object origin);

    void onCameraMessage(MessageType event, Object origin, Map<String, String> extraValues);
}
