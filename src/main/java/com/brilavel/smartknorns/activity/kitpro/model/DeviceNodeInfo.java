package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.konke.model.room_dao.db.Share;

/**
 * Commands to a Kit Pro gateway. Each is "wan_phone%&lt;phoneMac&gt;%&lt;password&gt;%set#&lt;item&gt;#&lt;value&gt;%&lt;kind&gt;_req";
 * the gateway answers with the same text ending in "&lt;kind&gt;_rsp", which arrives as an
 * XmppConnectionEvent.
 */
public class DeviceNodeInfo {
    private static DeviceNodeInfo instance;

    public static synchronized DeviceNodeInfo getInstance() {
        if (instance == null) {
            instance = new DeviceNodeInfo();
        }
        return instance;
    }

    public void setKitProPromptVolume(Context context, String phoneMac, DeviceModel device, int volume) {
        send(context, phoneMac, device, "set#prompt#" + volume + "%volume_req");
    }

    public void setKitProPromptVolume(Context context, String phoneMac, Share share, int volume) {
        send(context, phoneMac, share, "set#prompt#" + volume + "%volume_req");
    }

    public void setKitProAlarmVolume(Context context, String phoneMac, DeviceModel device, int volume) {
        send(context, phoneMac, device, "set#alarm#" + volume + "%alarm_req");
    }

    public void setKitProAlarmVolume(Context context, String phoneMac, Share share, int volume) {
        send(context, phoneMac, share, "set#alarm#" + volume + "%alarm_req");
    }

    public void setKitProDoorbellVolume(Context context, String phoneMac, DeviceModel device, int volume) {
        send(context, phoneMac, device, "set#doorbell#" + volume + "%doorbell_req");
    }

    public void setKitProDoorbellVolume(Context context, String phoneMac, Share share, int volume) {
        send(context, phoneMac, share, "set#doorbell#" + volume + "%doorbell_req");
    }

    /** index: into R.array.kitpro_gateway_system_ringtone. */
    public void setKitProDoorbellRingtone(Context context, String phoneMac, DeviceModel device, int index) {
        send(context, phoneMac, device, "set#ringtone#" + index + "%doorbell_req");
    }

    public void setKitProDoorbellRingtone(Context context, String phoneMac, Share share, int index) {
        send(context, phoneMac, share, "set#ringtone#" + index + "%doorbell_req");
    }

    private void send(Context context, String phoneMac, DeviceModel device, String command) {
        new Smart2Thread("wan_phone%" + phoneMac + "%" + device.getPassword() + "%" + command,
                device.getMac() + "@" + CommonMap.XMPPSERVERADDRESS, context, phoneMac, null, device, "", null).start();
    }

    private void send(Context context, String phoneMac, Share share, String command) {
        new Smart2Thread("wan_phone%" + phoneMac + "%" + share.getDevicePassword() + "%" + command,
                share.getDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS, context, phoneMac, null, share, "", null, true).start();
    }
}
