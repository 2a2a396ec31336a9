package com.brilavel.smartknorns.base.interfaces;

import com.brilavel.smartknorns.device.node_zigbee.scene_panel.model.ScenePanelButtonBean;

import java.util.List;

/** A device's fixed part, as its shortcut object hands it on. */
public interface DeviceCore {
    IDeviceStatic getiDeviceStatic();

    /** Answers a device's query, such as the buttons of a scene panel. */
    interface IDeviceManagerCallback {
        void onSuccess(List<ScenePanelButtonBean> scenePanelButtonBeans);

        void onError(Throwable throwable);
    }
}
