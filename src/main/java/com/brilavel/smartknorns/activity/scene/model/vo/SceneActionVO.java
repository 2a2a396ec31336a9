package com.brilavel.smartknorns.activity.scene.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.util.TimeUtil;
import com.seojin.uiot.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One action of a scene: a device and what it does (an item of its kind's list: on / off for plugs
 * and wall switches, alarm / silence for a siren, arm / disarm for a Kit Pro gateway, which also
 * takes a room), after a delay in seconds where the kind allows one.
 */
public class SceneActionVO implements Serializable {
    private static final int[][] ITEMS = {{R.string.common_on, R.string.common_off}, {R.string.scene_siren_alarm, R.string.siren_mute},
            {R.string.scene_arm, R.string.scene_disarm}};
    private static final String[][] COMMANDS = {{"on%zigbee", "off%zigbee"}, {"alarm%zigbee", "silence%zigbee"},
            {"set#security#1%security_req", "set#security#0%security_req"}};

    private final String deviceId;
    private final String gatewayMac;
    private final String deviceName;
    /** "mac#long#short" devices' node type, or "kitpro". */
    private final String type;
    private int actionIndex = -1;
    private int delay;
    private Map<String, Object> actionValueMap;

    public SceneActionVO(String deviceId, String gatewayMac, String deviceName, String type) {
        this.deviceId = deviceId;
        this.gatewayMac = gatewayMac;
        this.deviceName = deviceName;
        this.type = type;
    }

    /** Whether a device of this type can be a scene action. */
    public static boolean isActionType(String type) {
        return type.startsWith("xbplug") || type.equals("dimmerswitch_zigbee") || type.equals("indoorsiren_zigbee") || type.equals("kitpro");
    }

    private int kind() {
        return type.equals("indoorsiren_zigbee") ? 1 : type.equals("kitpro") ? 2 : 0;
    }

    public String getActionListDisplayName(Context context) {
        return deviceName;
    }

    public List<String> getActionItemList(Context context) {
        List<String> items = new ArrayList<>();
        for (int item : ITEMS[kind()]) {
            items.add(context.getString(item));
        }
        return items;
    }

    public void saveAction(int position) {
        actionIndex = position;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    /** Switching can wait; an alarm or arming happens at once. */
    public boolean hasDelay() {
        return kind() == 0;
    }

    public boolean enableSelectRoom() {
        return kind() == 2;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public Map<String, Object> getActionValueMap() {
        return actionValueMap;
    }

    public void setActionValueMap(Map<String, Object> actionValueMap) {
        this.actionValueMap = actionValueMap;
    }

    /** "Desk plug: Off (after 1 min 5 s)" */
    public String getSummary(Context context) {
        String text = deviceName + ": " + getActionItemList(context).get(actionIndex);
        return delay > 0 ? text + " " + context.getString(R.string.scene_after_delay, TimeUtil.intToMinuteAndSecond(context, delay)) : text;
    }

    /** What the gateway is sent: "operate#&lt;type&gt;#&lt;long&gt;#on%zigbee", "set#security#1%security_req", ... */
    String getCommand() {
        String command = COMMANDS[kind()][actionIndex];
        return kind() == 2 ? command : "operate#" + type + "#" + deviceId.split("#")[1] + "#" + command;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("deviceId", deviceId).put("gatewayMac", gatewayMac).put("deviceName", deviceName)
                .put("type", type).put("actionIndex", actionIndex).put("delay", delay).put("command", getCommand());
        if (actionValueMap != null) {
            json.put("roomId", actionValueMap.get("roomId")).put("roomName", actionValueMap.get("roomName"));
        }
        return json;
    }

    public static SceneActionVO fromJson(JSONObject json) {
        SceneActionVO action = new SceneActionVO(json.optString("deviceId"), json.optString("gatewayMac"),
                json.optString("deviceName"), json.optString("type"));
        action.actionIndex = json.optInt("actionIndex", -1);
        action.delay = json.optInt("delay");
        if (json.has("roomId")) {
            action.actionValueMap = new java.util.HashMap<>();
            action.actionValueMap.put("roomId", json.optString("roomId"));
            action.actionValueMap.put("roomName", json.optString("roomName"));
        }
        return action;
    }
}
