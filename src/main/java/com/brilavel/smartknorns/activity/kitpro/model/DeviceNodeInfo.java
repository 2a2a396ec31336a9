/*
 * Builds text commands for gateways and the ZigBee nodes behind them, and sends each one on a new
 * Smart2Thread to the gateway's XMPP address. Every public method ends in sendToNode. It takes the
 * password from the owned device record when shareId is 0, found by MAC, or from the Share row for
 * any other shareId. It then prepends "wan_phone%<phoneMac>%<password>%". The setters come in
 * pairs, one per record kind, and send with no reply handler; only checkIndoorSirenSettings wires
 * a MinaHandler that forwards the reply to the caller's Handler. The class is a lazily created
 * singleton with no fields of its own.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.konke.model.room_dao.db.Share;
import com.konke.utils.room_dao.RoomDatabaseOperation;

/**
 * Commands to gateways and the ZigBee nodes behind them. A Kit Pro gateway's settings are
 * "wan_phone%&lt;phoneMac&gt;%&lt;password&gt;%set#&lt;item&gt;#&lt;value&gt;%&lt;kind&gt;_req";
 * the gateway answers with the same text ending in "&lt;kind&gt;_rsp", which arrives as an
 * XmppConnectionEvent.
 */
public class DeviceNodeInfo {
    private static DeviceNodeInfo instance;

    /**
     * Synchronized so concurrent first calls still create only one instance; since the object
     * holds no per-call state, every caller shares the same sender.
     */
    public static synchronized DeviceNodeInfo getInstance() {
        if (instance == null) {
            instance = new DeviceNodeInfo();
        }
        return instance;
    }

    public void setKitProPromptVolume(Context context, String phoneMac, DeviceModel device, int volume) {
        // For volume 40 the text sent is
        // "wan_phone%<phoneMac>%<password>%set#prompt#40%volume_req"; the number goes out as
        // given, with no range check here.
        send(context, phoneMac, device, "set#prompt#" + volume + "%volume_req");
    }

    /**
     * Same command for a gateway reached through a share; send(Share) passes the share's id, so
     * the share's password goes into the prefix instead of the device record's.
     */
    public void setKitProPromptVolume(Context context, String phoneMac, Share share, int volume) {
        send(context, phoneMac, share, "set#prompt#" + volume + "%volume_req");
    }

    public void setKitProAlarmVolume(Context context, String phoneMac, DeviceModel device, int volume) {
        // No reply handler is attached to any setter, so the matching alarm_rsp is not routed back
        // through this class.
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
        // The ringtone rides on the doorbell kind, so both ringtone and doorbell-volume replies
        // end in doorbell_rsp.
        send(context, phoneMac, device, "set#ringtone#" + index + "%doorbell_req");
    }

    public void setKitProDoorbellRingtone(Context context, String phoneMac, Share share, int index) {
        send(context, phoneMac, share, "set#ringtone#" + index + "%doorbell_req");
    }

    /**
     * Asks the indoor siren for its volume and alarm duration; the reply
     * "wan_phone%&lt;mac&gt;%&lt;password&gt;%&lt;vol&gt;&amp;&lt;seconds&gt;%indoorsiren_settings_ack" reaches
     * the handler as what 160.
     */
    public void checkIndoorSirenSettings(Context context, String deviceMac, String longAddress, int shareId, final Handler handler) {
        // The phone MAC is taken from BaseApplication rather than a parameter; the reply's text is
        // posted as obj of message 160, so the caller must parse the ack string itself.
        sendToNode(context, BaseApplication.getInstance().getPhoneMac(context), deviceMac, shareId, "check#indoorsiren_zigbee#" + longAddress + "#settings%indoorsiren_settings_req",
                new MinaHandler(msg -> handler.obtainMessage(160, msg.toString()).sendToTarget(), null));
    }

    /** Sets the indoor siren's volume (0..100) and alarm duration in seconds. */
    public void setIndoorSirenSettings(Context context, String deviceMac, String longAddress, int shareId, int volume, int seconds) {
        // For volume 80 and 30 seconds the command part is
        // "operate#indoorsiren_zigbee#<long>#settings#80&30%zigbee"; neither value is
        // range-checked here and no reply handler is given.
        sendToNode(context, BaseApplication.getInstance().getPhoneMac(context), deviceMac, shareId, "operate#indoorsiren_zigbee#" + longAddress + "#settings#" + volume + "&" + seconds
                + "%zigbee", null);
    }

    /** Sends to a ZigBee node's gateway, owned (shareId 0) or shared. */
    private void sendToNode(Context context, String phoneMac, String deviceMac, int shareId, String command, MinaHandler handler) {
        // shareId 0 marks the gateway as the user's own; any other value is the id of a Share row
        // whose stored password is used.
        if (shareId != 0) {
            Share share = RoomDatabaseOperation.getInstance(context).shareDao().getById(shareId);
            // The target is "<deviceMac>@" plus the XMPP server address; the share variant of
            // Smart2Thread takes the Share object and a trailing true.
            new Smart2Thread("wan_phone%" + phoneMac + "%" + share.getDevicePassword() + "%" + command,
                    deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, context, phoneMac, null, share, "", handler, true).start();
        } else {
            // Owned gateways are looked up in the local device table by MAC, and their password
            // goes into the prefix.
            DeviceModel device = DeviceDao.getDeviceByMac(context, deviceMac);
            new Smart2Thread("wan_phone%" + phoneMac + "%" + device.getPassword() + "%" + command,
                    deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, context, phoneMac, null, device, "", handler).start();
        }
    }

    /**
     * Sends "&lt;command&gt;" (ending in its "%&lt;kind&gt;") to the gateway a device hangs off, with the
     * gateway's password, or the share's when the device is shared.
     */
    public void sendToGateway(Context context, String phoneMac, DeviceShortCutVO device, String command, MinaHandler handler) {
        // Commands go to the main device MAC, the gateway, not to the shortcut's own node; a
        // non-shared device is forced to shareId 0 so the owned record's password is used.
        sendToNode(context, phoneMac, device.getMainDeviceMac(), device.isShare() ? device.getShareId() : 0, command, handler);
    }

    private void send(Context context, String phoneMac, DeviceModel device, String command) {
        // Owned path: the gateway's own MAC, shareId 0, no reply handler.
        sendToNode(context, phoneMac, device.getMac(), 0, command, null);
    }

    private void send(Context context, String phoneMac, Share share, String command) {
        // Shared path: sendToNode reloads the share by this id to read its password.
        sendToNode(context, phoneMac, share.getDeviceMac(), share.getId(), command, null);
    }
}
