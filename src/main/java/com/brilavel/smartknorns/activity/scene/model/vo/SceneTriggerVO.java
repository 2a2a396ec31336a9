package com.brilavel.smartknorns.activity.scene.model.vo;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

/** A scene's trigger: pressing one button of a scene panel (trigger ids 28.. in button order). */
public class SceneTriggerVO implements Serializable {
    private final String panelName;
    private final List<String> buttons;
    private final int[] triggerIds;
    private int triggerIndex = -1;

    /** triggerIds[i] is the id of the button named buttons[i]. */
    public SceneTriggerVO(String panelName, List<String> buttons, int[] triggerIds) {
        this.panelName = panelName;
        this.buttons = buttons;
        this.triggerIds = triggerIds;
    }

    public String getTriggerListDisplayName(Context context) {
        return panelName;
    }

    public List<String> getTriggerItemList() {
        return buttons;
    }

    public int getTriggerIndex() {
        return triggerIndex;
    }

    public void saveTrigger(int position) {
        triggerIndex = position;
    }

    /** The chosen button's trigger id, or -1. */
    public int getTriggerTypeId() {
        return triggerIndex < 0 ? -1 : triggerIds[triggerIndex];
    }
}
