package com.brilavel.smartknorns.remotecontrol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.ui.RCButtonsListActivity;
import com.konke.model.room_dao.db.Share;
import com.konke.utils.room_dao.RoomDatabaseOperation;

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
     * "wan_phone%&lt;phoneMac&gt;%&lt;password&gt;%send#&lt;ir|rf&gt;#&lt;remoteId&gt;#&lt;code&gt;%remote".
     */
    public static void sendKey(Context context, String phoneMac, DeviceShortCutVO remote, DeviceKeyVO key, boolean rf) {
        sendToGateway(context, phoneMac, remote, "send#" + (rf ? "rf" : "ir") + "#" + remote.getShortcutMac() + "#" + key.getCode(), null);
    }

    /** Sends "&lt;command&gt;%remote" to the remote's gateway with its password (a share's when shared). */
    public static void sendToGateway(Context context, String phoneMac, DeviceShortCutVO remote, String command, MinaHandler handler) {
        String to = remote.getMainDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;
        if (remote.isShare()) {
            Share share = RoomDatabaseOperation.getInstance(context).shareDao().getById(remote.getShareId());
            new Smart2Thread("wan_phone%" + phoneMac + "%" + share.getDevicePassword() + "%" + command + "%remote",
                    to, context, phoneMac, null, share, "", handler, true).start();
        } else {
            DeviceModel device = DeviceDao.getDeviceByMac(context, remote.getMainDeviceMac());
            new Smart2Thread("wan_phone%" + phoneMac + "%" + device.getPassword() + "%" + command + "%remote",
                    to, context, phoneMac, null, device, "", handler).start();
        }
    }
}
