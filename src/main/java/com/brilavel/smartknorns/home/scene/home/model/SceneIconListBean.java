package com.brilavel.smartknorns.home.scene.home.model;

/** An icon to choose: its name and its image resource. */
public class SceneIconListBean {
    private final String iconName;
    private final int icon;

    public SceneIconListBean(String iconName, int icon) {
        this.iconName = iconName;
        this.icon = icon;
    }

    public String getIconName() {
        return iconName;
    }

    public int getIcon() {
        return icon;
    }
}
