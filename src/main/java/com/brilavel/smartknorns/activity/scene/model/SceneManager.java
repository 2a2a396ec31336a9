/*
 * Talks to the cloud scene service through CloudHttp and keeps in memory the scene list from the
 * last downloadAllScenes. Every request body starts from body(), which carries the userid read
 * from shared preferences. Most requests go through call(), where a Reader turns the JSON reply
 * into the string passed to OnWebResponse.onSuccess. getScene and getBoundTriggers read only that
 * cached list, so they find nothing until a download has succeeded, and saving or removing a scene
 * does not change the cache. The instance is replaced whenever a different application context is
 * passed in.
 */
package com.brilavel.smartknorns.activity.scene.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.model.ScenePanelButtonBean;
import com.konke.model.network.CloudHttp;
import com.konke.model.network.NetworkCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's scenes in the cloud, with the last downloaded list kept here. */
public class SceneManager {
    private static SceneManager instance;
    private final Context mContext;
    /**
     * Filled only by downloadAllScenes and cleared at the start of each successful reply's
     * parsing.
     */
    private final List<SceneVO> mScenes = new ArrayList<>();

    public interface OnWebResponse {
        void onSuccess(String response);

        void onError(Throwable throwable);
    }

    private SceneManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SceneManager getInstance(Context context) {
        // A different application context builds a new instance, and the cached scene list starts
        // empty again.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new SceneManager(context);
        }
        return instance;
    }

    /** The downloaded scene with this id, or null. */
    public SceneVO getScene(int sceneId) {
        for (SceneVO scene : mScenes) {
            // Linear search; if the list ever held two scenes with the same id, the first one
            // wins.
            if (scene.getSceneId() == sceneId) {
                return scene;
            }
        }
        return null;
    }

    /** The trigger ids that the downloaded scenes of this panel, other than sceneId, are bound to. */
    public List<Integer> getBoundTriggers(String deviceId, int sceneId) {
        List<Integer> triggers = new ArrayList<>();
        for (SceneVO scene : mScenes) {
            // Excluding sceneId keeps the scene being edited from blocking its own button; a new
            // scene passes -1, so every downloaded scene of the panel counts. The device id comes
            // from optString in SceneVO.fromJson, so it is not null for downloaded scenes.
            if (scene.getTriggerDeviceId().equals(deviceId) && scene.getSceneId() != sceneId) {
                triggers.add(scene.getTriggerTypeId());
            }
        }
        return triggers;
    }

    public void downloadAllScenes(final OnWebResponse callback) {
        call("scene/list", body(), callback, data -> {
            // The list is cleared before parsing, so a reply without "scenes" leaves it empty and
            // the JSONException reaches the callback's onError through call().
            mScenes.clear();
            JSONArray scenes = data.getJSONArray("scenes");
            for (int i = 0; i < scenes.length(); i++) {
                mScenes.add(SceneVO.fromJson(scenes.getJSONObject(i)));
            }
            // A download has no answer value, so the callback receives an empty string.
            return "";
        });
    }

    /** Adds or replaces the scene; the answer is its id. */
    public void saveScene(SceneVO scene, OnWebResponse callback) {
        try {
            // getInt makes a reply without "sceneId" fail into onError; the id is handed back as
            // text and is not written into the passed SceneVO.
            call("scene/save", body().put("scene", scene.toJson()), callback, data -> String.valueOf(data.getInt("sceneId")));
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    public void removeScene(SceneVO scene, OnWebResponse callback) {
        try {
            call("scene/remove", body().put("sceneId", scene.getSceneId()), callback, data -> "");
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    /** The cloud runs the scene's actions through their gateways. */
    public void executeManualScene(SceneVO scene, int shareId) {
        try {
            // Fire-and-forget: with a null callback, call() drops both the success and the
            // failure.
            call("scene/run", body().put("sceneId", scene.getSceneId()).put("shareId", shareId), null, data -> "");
        } catch (JSONException ignored) {
        }
    }

    /** The buttons of a scene panel ("mac#long#short") that scenes are bound to. */
    public void getScenePanelButtons(String deviceId, final DeviceCore.IDeviceManagerCallback callback) {
        try {
            // Goes around call() because the answer is a list rather than a string; a reply
            // without "buttons" yields an empty list, not an error.
            CloudHttp.INSTANCE.call(CommonMap.URL_CLOUD_SCENE, "scene/panel", body().put("deviceId", deviceId), new NetworkCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    List<ScenePanelButtonBean> buttons = new ArrayList<>();
                    JSONArray list = data.optJSONArray("buttons");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject button = list.optJSONObject(i);
                        // Missing fields fall back through optInt and optString to 0 and an empty
                        // string.
                        buttons.add(new ScenePanelButtonBean(button.optInt("triggerId"), button.optInt("sceneId"),
                                button.optString("icon"), button.optString("buttonName")));
                    }
                    callback.onSuccess(buttons);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    callback.onError(new Exception(errorMsg));
                }
            });
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    private interface Reader {
        String read(JSONObject data) throws JSONException;
    }

    private JSONObject body() {
        try {
            // The user id is read again for each request, so a change of signed-in user is picked
            // up by the next call.
            return new JSONObject().put("userid", LocalInfoUtil.getValueFromSP(mContext, "userinfo", "userid"));
        } catch (JSONException e) {
            // Rethrown unchecked so callers building a body need not handle a JSONException here.
            throw new IllegalStateException(e);
        }
    }

    private void call(String path, JSONObject body, final OnWebResponse callback, final Reader reader) {
        CloudHttp.INSTANCE.call(CommonMap.URL_CLOUD_SCENE, path, body, new NetworkCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // A Reader failure is turned into onFailed with code -1, so a malformed reply
                    // reaches the same onError path as a network failure.
                    String answer = reader.read(data);
                    if (callback != null) {
                        callback.onSuccess(answer);
                    }
                } catch (JSONException e) {
                    onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Callers that pass null, as executeManualScene does, get no notice of a failure.
                if (callback != null) {
                    callback.onError(new Exception(errorMsg));
                }
            }
        });
    }
}
