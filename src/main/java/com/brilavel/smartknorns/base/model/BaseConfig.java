/*
 * Holds the environment type and app name that MsgParseUtil.parseConfigInstance reads from JSON,
 * as a plain bean filled through its setters; toString prints both fields.
 */
package com.brilavel.smartknorns.base.model;

/** The "config" object of assets/config.json. */
public class BaseConfig {
    /** One of BaseApplication's EVN_TYPE_* values. */
    private int envType;
    private String appName;

    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        return "BaseConfig{envType=" + envType + ", appName='" + appName + "'}";
    }
}
