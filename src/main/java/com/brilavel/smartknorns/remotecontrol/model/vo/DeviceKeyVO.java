package com.brilavel.smartknorns.remotecontrol.model.vo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A key of a remote: actionName names what it does (the panel button whose contentDescription
 * matches shows it), code is what the gateway sends, x / y its 1-based cell on a universal
 * remote's 4-column grid.
 */
public class DeviceKeyVO implements Serializable {
    private String actionName;
    private String keyName;
    private String code;
    private int x;
    private int y;
    private boolean enable;

    public DeviceKeyVO(String actionName, String keyName, String code, int x, int y, boolean enable) {
        this.actionName = actionName;
        this.keyName = keyName;
        this.code = code;
        this.x = x;
        this.y = y;
        this.enable = enable;
    }

    public static DeviceKeyVO fromJson(JSONObject json) {
        return new DeviceKeyVO(json.optString("actionName"), json.optString("keyName"), json.optString("code"),
                json.optInt("x"), json.optInt("y"), json.optBoolean("enable", true));
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("actionName", actionName).put("keyName", keyName).put("code", code)
                .put("x", x).put("y", y).put("enable", enable);
    }

    public String getActionName() {
        return actionName;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getCode() {
        return code;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isEnable() {
        return enable;
    }
}
