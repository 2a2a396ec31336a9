/*
 * Serializable scene model that is passed between screens and converted to and from the cloud
 * JSON. toJson writes each action through SceneActionVO.toJson and adds the fixed icon "ic_scene".
 * fromJson reads back with opt methods, so missing keys become sceneId -1, triggerTypeId 0, empty
 * strings and no actions rather than errors. The trigger panel is fixed at construction, while the
 * button, name and id can change later.
 */
package com.brilavel.smartknorns.activity.scene.model.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A scene: its name, the panel button that triggers it and its actions. sceneId -1: not saved yet. */
public class SceneVO implements Serializable {
    private int sceneId = -1;
    private String name = "";
    private final String triggerDeviceId;
    private int triggerTypeId;
    /**
     * getActions returns this list itself, so callers add and replace actions in place.
     */
    private final List<SceneActionVO> actions = new ArrayList<>();

    public SceneVO(String triggerDeviceId, int triggerTypeId) {
        this.triggerDeviceId = triggerDeviceId;
        this.triggerTypeId = triggerTypeId;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTriggerDeviceId() {
        return triggerDeviceId;
    }

    public int getTriggerTypeId() {
        return triggerTypeId;
    }

    public void setTriggerTypeId(int triggerTypeId) {
        this.triggerTypeId = triggerTypeId;
    }

    public List<SceneActionVO> getActions() {
        return actions;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray list = new JSONArray();
        for (SceneActionVO action : actions) {
            list.put(action.toJson());
        }
        return new JSONObject().put("sceneId", sceneId).put("name", name).put("triggerDeviceId", triggerDeviceId)
                .put("triggerTypeId", triggerTypeId).put("icon", "ic_scene").put("actions", list);
    }

    public static SceneVO fromJson(JSONObject json) {
        SceneVO scene = new SceneVO(json.optString("triggerDeviceId"), json.optInt("triggerTypeId"));
        // Defaulting to -1 keeps a scene read without an id marked as unsaved.
        scene.sceneId = json.optInt("sceneId", -1);
        scene.name = json.optString("name");
        JSONArray list = json.optJSONArray("actions");
        for (int i = 0; list != null && i < list.length(); i++) {
            scene.actions.add(SceneActionVO.fromJson(list.optJSONObject(i)));
        }
        return scene;
    }
}
