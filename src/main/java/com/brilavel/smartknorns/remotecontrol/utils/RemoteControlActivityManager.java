package com.brilavel.smartknorns.remotecontrol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.ui.RCButtonsListActivity;

import java.util.ArrayList;

/** Opens the remote screens' key lists, and sends keys through the remote's gateway. */
public class RemoteControlActivityManager {

    /** The remote's other keys: those that have no button on its panel. */
    public static void skip2ButtonsMoreActivity(Activity activity, String deviceId, int shareId, ArrayList<DeviceKeyVO> keys) {
        activity.startActivity(new Intent(activity, RCButtonsListActivity.class).putExtra("deviceId", deviceId)
                .putExtra("shareId", shareId).putExtra("keys", keys));
    }

    /** The keys the user added to the remote. */
    public static void skip2ButtonsCustomActivity(Activity activity, DeviceShortCutVO device) {
        activity.startActivity(new Intent(activity, RCButtonsListActivity.class).putExtra("deviceId", device.getShortcutMac())
                .putExtra("shareId", device.getShareId()));
    }

    /**
     * Asks the remote's gateway to send a key's code, by infrared or, for rf, by radio:
     * "send#&lt;ir|rf&gt;#&lt;remoteId&gt;#&lt;code&gt;%remote".
     */
    public static void sendKey(Context context, String phoneMac, DeviceShortCutVO remote, DeviceKeyVO key, boolean rf) {
        DeviceNodeInfo.getInstance().sendToGateway(context, phoneMac, remote,
                "send#" + (rf ? "rf" : "ir") + "#" + remote.getShortcutMac() + "#" + key.getCode() + "%remote", null);
    }
}
