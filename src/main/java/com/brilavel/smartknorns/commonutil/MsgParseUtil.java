/*
 * Turns a JSON text into a BaseConfig; getInt and getString throw JSONException when envType or
 * appName is missing or cannot be converted.
 */
package com.brilavel.smartknorns.commonutil;

import com.brilavel.smartknorns.base.model.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgParseUtil {

    /** Parses the "config" object of assets/config.json. */
    public static BaseConfig parseConfigInstance(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        BaseConfig config = new BaseConfig();
        config.setEnvType(object.getInt("envType"));
        config.setAppName(object.getString("appName"));
        return config;
    }
}
