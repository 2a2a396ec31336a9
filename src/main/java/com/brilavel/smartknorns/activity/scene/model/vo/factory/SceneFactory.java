package com.brilavel.smartknorns.activity.scene.model.vo.factory;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;

public class SceneFactory {

    /** A scene triggered by a button (triggerTypeId 28..31) of the panel deviceMac ("mac#long#short"). */
    public static SceneVO createDeviceBindSceneVO(Context context, String deviceMac, int triggerTypeId) {
        return new SceneVO(deviceMac, triggerTypeId);
    }
}
