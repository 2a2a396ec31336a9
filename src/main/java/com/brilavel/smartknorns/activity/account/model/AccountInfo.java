package com.brilavel.smartknorns.activity.account.model;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.konke.model.network.CloudHttp;
import com.konke.model.network.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** The account's device data in the cloud: statistics, logs and device actions. */
public class AccountInfo {
    private static AccountInfo instance;

    public interface CallBack {
        void onBackSuccess(Object resp);

        void onBackFail(String msg);
    }

    public static synchronized AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    /**
     * A device's statistics of one kind (code 10046: electricity in kWh) for a period ("0" today's
     * 24 hours, "1" this month's days, "2" this year's months). The callback gets
     * {"period", "values": [...]} with the cloud's numbers as they are: the screen totals them and
     * rounds once (format, a DecimalFormat pattern, is the screen's).
     */
    public void getStataLog(Context context, int code, String deviceId, String period, String format, int shareId, final CallBack callBack) {
        JSONObject body = body(context);
        put(body, "code", code);
        put(body, "deviceId", deviceId);
        put(body, "period", period);
        put(body, "shareId", shareId);
        request(CommonMap.URL_CLOUD_KUSER, "stat/log", body, callBack);
    }

    /** Has the cloud carry out an action on a device ("operate#&lt;type&gt;#&lt;long&gt;#clear_electric", ...). */
    public void doAction(Context context, String deviceId, String action, String type, boolean isLocal, Object extra,
                         boolean needAck, CallBack callBack) {
        JSONObject body = body(context);
        put(body, "deviceId", deviceId);
        put(body, "action", action);
        put(body, "type", type);
        request(CommonMap.URL_DEVICE_CONTROL, "device/action", body, callBack);
    }

    /** One page of a device's logs: {"logs": [{"time", "content"}, ...], "pages"}. */
    public void getReportLog(Context context, int shareId, Object filter, String deviceId, int page, int pageSize, CallBack callBack) {
        JSONObject body = body(context);
        put(body, "shareId", shareId);
        put(body, "deviceId", deviceId);
        put(body, "page", page);
        put(body, "pageSize", pageSize);
        request(CommonMap.URL_CLOUD_KUSER, "device/logs", body, callBack);
    }

    private static JSONObject body(Context context) {
        return put(new JSONObject(), "userid", LocalInfoUtil.getValueFromSP(context, "userinfo", "userid"));
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void request(String url, String path, JSONObject body, final CallBack callBack) {
        CloudHttp.INSTANCE.call(url, path, body, new NetworkCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callBack.onBackSuccess(data);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callBack.onBackFail(errorMsg);
            }
        });
    }
}
