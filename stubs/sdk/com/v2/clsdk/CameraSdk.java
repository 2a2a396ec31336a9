// Stand-in for the Closeli camera SDK: it keeps each account's cameras and their
// states in memory, hands out preview images, and tells its listeners (on the main thread) when
// a camera goes online or offline or is turned on or off.
package com.v2.clsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CameraSdk {
    private static Context sContext;
    private static final Map<String, Map<String, CameraInfo>> sAccounts = new LinkedHashMap<>();
    private static Map<String, CameraInfo> sCameras = new LinkedHashMap<>();
    private static final List<OnCameraMessageListener> sListeners = new ArrayList<>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    /** The accounts' cameras: {"account": [{"srcId", "model", "online", "deviceStatus"}, ...]}. */
    public static synchronized void seed(JSONObject accounts) throws JSONException {
        sAccounts.clear();
        sCameras = new LinkedHashMap<>();
        sListeners.clear();
        for (Iterator<String> names = accounts.keys(); names.hasNext(); ) {
            String account = names.next();
            Map<String, CameraInfo> cameras = new LinkedHashMap<>();
            JSONArray list = accounts.getJSONArray(account);
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.getJSONObject(i);
                CameraInfo camera = new CameraInfo(json.getString("srcId"), json.getString("model"));
                camera.setOnline(json.getBoolean("online"));
                camera.setDeviceStatus(json.getInt("deviceStatus"));
                cameras.put(camera.getSrcId(), camera);
            }
            sAccounts.put(account, cameras);
        }
    }

    /** Signs the account in: its cameras become the ones this SDK knows. */
    public static synchronized void login(String account) {
        sCameras = sAccounts.containsKey(account) ? sAccounts.get(account) : new LinkedHashMap<>();
        sAccounts.put(account, sCameras);
    }

    public static synchronized CameraInfo getCamera(String srcId) {
        return sCameras.get(srcId);
    }

    /** Binds a new camera (online and turned on) to the signed-in account. */
    public static synchronized CameraInfo addCamera(String srcId, String model) {
        CameraInfo camera = new CameraInfo(srcId, model);
        camera.setOnline(true);
        camera.setDeviceStatus(1);
        sCameras.put(srcId, camera);
        return camera;
    }

    public static synchronized void registerListener(OnCameraMessageListener listener) {
        sListeners.add(listener);
    }

    public static synchronized void unregisterListener(OnCameraMessageListener listener) {
        sListeners.remove(listener);
    }

    /** Turns a camera on (1) or off (4); listeners get the 1816 setting message. */
    public static void setDeviceStatus(String srcId, int status) {
        CameraInfo camera = getCamera(srcId);
        camera.setDeviceStatus(status);
        XmppSettingsRequest request = new XmppSettingsRequest(srcId, 1816, status);
        notifyListeners(l -> l.onCameraMessage(OnCameraMessageListener.MessageType.CameraMessage, request, null));
    }

    /** The camera's network state changes; listeners are told. */
    public static void setOnline(String srcId, boolean online) {
        getCamera(srcId).setOnline(online);
        notifyListeners(l -> {
            if (online) {
                l.onCameraOnline(srcId, "", null);
            } else {
                l.onCameraOffline(srcId, "", null);
            }
        });
    }

    /** A still of the camera's picture: a plain tile in a colour of its own. */
    public static Bitmap getPreview(CameraInfo camera) {
        Bitmap preview = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        preview.eraseColor(Color.HSVToColor(new float[]{Math.abs(camera.getSrcId().hashCode()) % 360, 0.4f, 0.8f}));
        return preview;
    }

    private interface Notice {
        void tell(OnCameraMessageListener listener);
    }

    private static void notifyListeners(Notice notice) {
        List<OnCameraMessageListener> listeners;
        synchronized (CameraSdk.class) {
            listeners = new ArrayList<>(sListeners);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnCameraMessageListener listener : listeners) {
                notice.tell(listener);
            }
        });
    }
}
