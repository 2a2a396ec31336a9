package com.brilavel.smartknorns.device.node_zigbee.scene_panel.model;

/** A scene panel button (triggerId 28..31) bound to a scene: the scene's id, icon (mipmap name) and name. */
public class ScenePanelButtonBean {
    private final int triggerId;
    private final int sceneId;
    private final String icon;
    private final String buttonName;

    public ScenePanelButtonBean(int triggerId, int sceneId, String icon, String buttonName) {
        this.triggerId = triggerId;
        this.sceneId = sceneId;
        this.icon = icon;
        this.buttonName = buttonName;
    }

    public int getTriggerId() {
        return triggerId;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getIcon() {
        return icon;
    }

    public String getButtonName() {
        return buttonName;
    }
}
