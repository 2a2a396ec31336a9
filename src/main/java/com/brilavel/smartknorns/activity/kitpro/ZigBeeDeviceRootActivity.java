/*
 * Shared base for the ZigBee node screens. onCreate resolves the node's gateway mac and long
 * address from the "device" shortcut or the "deviceId" extra, then loads the shortcut, share
 * record and node model; when no shortcut is found it stops and leaves the rest unset. The
 * subclass's initCommonHeader call is the second step. It sets the title, builds the menu through
 * initMenu, fetches the latest firmware in order to call hasNewVersion, and starts a 10-second
 * loop that asks the gateway for the node's status and drives the disconnect and offline dialogs.
 * onDestroy stops that loop.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.OptionMenu;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.konke.model.network.NetworkCallback;
import com.konke.model.network.api_operation.UserOperation;
import com.konke.model.room_dao.db.Share;
import com.konke.utils.room_dao.RoomDatabaseOperation;
import com.seojin.uiot.R;

import org.json.JSONObject;

/**
 * Base of the ZigBee node screens. Started with "deviceId" ("&lt;gateway mac&gt;#&lt;long&gt;#&lt;short&gt;" or
 * "&lt;gateway mac&gt;#&lt;long&gt;"), "isShare" and "shareId" (or with the node's shortcut object as
 * "device"), it loads the node, its shortcut and share; once the subclass has bound its header it
 * builds the menu (initMenu), asks the cloud for newer firmware (hasNewVersion) and checks every
 * 10 s whether the gateway channel and the node answer (the network-error and offline banners).
 */
public abstract class ZigBeeDeviceRootActivity extends RootActivity {
    private static final int STATUS_PERIOD_MS = 10000;

    protected String mDeviceMac;
    protected String mLongAddress;
    protected String mShortAddress;
    protected boolean mIsShare;
    protected int mShareId;
    protected Share mShareModel;
    protected DeviceNodeModel mDeviceNodeModel;
    protected DeviceShortCutVO shortCutVO;
    protected IMenu iMenu;

    /**
     * Empty until the cloud answers, so isNewer and isIgnoreFirmwareUpdate both report false
     * before then.
     */
    private String mLatestFirmware = "";
    private final Handler mStatusHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs one check and then reschedules itself; the first run is posted from initCommonHeader,
     * and onDestroy removes the pending one.
     */
    private final Runnable mStatusCheck = new Runnable() {
        @Override
        public void run() {
            checkNodeStatus();
            mStatusHandler.postDelayed(this, STATUS_PERIOD_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsShare = getIntent().getBooleanExtra("isShare", false);
        mShareId = getIntent().getIntExtra("shareId", 0);
        Object device = getIntent().getSerializableExtra("device");
        Object deviceId = getIntent().getSerializableExtra("deviceId");
        // A shortcut object takes precedence over "deviceId". Either way, parts 0 and 1 are the
        // gateway mac and the long address; e.g. "AA#BB#CC" gives mac "AA" and long address "BB".
        String[] ids = device instanceof DeviceShortCutVO ? ((DeviceShortCutVO) device).getShortcutMac().split("#")
                : String.valueOf(deviceId).split("#");
        mDeviceMac = ids[0];
        mLongAddress = ids[1];
        // A share is found by shareId and its shortcut by the share's own device id; an own node
        // is found by mac and long address.
        if (mIsShare) {
            mShareModel = RoomDatabaseOperation.getInstance(this).shareDao().getById(mShareId);
            shortCutVO = mShareModel == null ? null : ShortCutManager.getInstance().getDeviceShortCutVOById(mShareModel.getDeviceId(), true);
        } else {
            DeviceNodeModel node = DeviceNodeDao.getNode(this, mDeviceMac, mLongAddress);
            // When the id had no short address, the stored node's short address completes the
            // shortcut id.
            shortCutVO = node == null ? null : ShortCutManager.getInstance().getDeviceShortCutVOById(mDeviceMac + "#"
                    + mLongAddress + "#" + (ids.length > 2 ? ids[2] : node.getShortAddress()), false);
        }
        // A shortcut passed in the intent replaces the one looked up above.
        if (device instanceof DeviceShortCutVO) {
            shortCutVO = (DeviceShortCutVO) device;
        }
        if (shortCutVO == null) {
            return; // the node is gone: the screen tells the user
        }
        // The cast relies on node shortcuts being ZigBeeDeviceShortCutVO; the short address is
        // taken from the node model, not from the id.
        mDeviceNodeModel = ((ZigBeeDeviceShortCutVO) shortCutVO).getZigBeeDevice();
        mShortAddress = mDeviceNodeModel.getShortAddress();
    }

    /** Once the header is bound: the device's name, the menu, the firmware and status checks. */
    @Override
    protected void initCommonHeader(int titleRes, int headerType) {
        super.initCommonHeader(titleRes, headerType);
        // With no shortcut there is no menu, no firmware check and no status loop.
        if (shortCutVO == null) {
            return;
        }
        // A title resource of -1 means the device's own name becomes the title.
        if (titleRes == -1) {
            commonheadertitle.setText(shortCutVO.getDeviceName());
        }
        iMenu = new OptionMenu(this);
        initMenu(iMenu);
        UserOperation.INSTANCE.getLatestFirmware(mDeviceNodeModel.getNodeType(), new NetworkCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A missing "version" gives "", which isNewer treats as all zeros.
                mLatestFirmware = data.optString("version");
                hasNewVersion(isNewer(mLatestFirmware, mDeviceNodeModel.getVersion()));
            }
        });
        mStatusHandler.post(mStatusCheck);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStatusHandler.removeCallbacks(mStatusCheck);
    }

    /** Dotted version numbers: "1.10.0" is newer than "1.9.2". */
    static boolean isNewer(String latest, String current) {
        // Parts are compared as integers from left to right, and missing or empty parts count as
        // 0. For example, "1.10.0" vs "1.9.2" gives 1 = 1, then 10 > 9, so true; "1.2" vs "1.2.0"
        // gives false. A null current counts as all zeros, so "0.1" is newer than it.
        String[] a = latest.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    /** Asks the gateway whether the node is online; no answer means the channel is down. */
    private void checkNodeStatus() {
        MinaHandler handler = new MinaHandler(msg -> {
            // "...%check#zigbee_status#<long>#online|offline%zigbee%ack"
            String[] fields = msg.toString().split("%");
            // The fourth "%" field must split into exactly four "#" parts with "zigbee_status"
            // second, e.g. "check#zigbee_status#<long>#online"; anything else is ignored.
            String[] status = fields.length > 3 ? fields[3].split("#") : new String[0];
            if (status.length == 4 && status[1].equals("zigbee_status")) {
                // The node counts as online only for the exact word "online".
                DeviceNodeBean bean = new DeviceNodeBean(status[2], status[3].equals("online"));
                // Any answer means the channel is up, so the disconnect dialog is hidden before
                // the offline dialog is switched, all on the UI thread.
                runOnUiThread(() -> {
                    hideXMPPDisconnectDialog();
                    getCheckZigBeeStatusResponse(bean);
                    if (bean.isOnline()) {
                        hideOfflineDialog();
                    } else {
                        showOfflineDialog();
                    }
                });
            }
        }, session -> runOnUiThread(this::showXMPPDisconnectDialog));
        // The request carries this node's long address, which comes back as the third "#" part of
        // the answer.
        DeviceNodeInfo.getInstance().sendToGateway(this, phoneMac, shortCutVO, "check#zigbee_status#" + mLongAddress + "%zigbee", handler);
    }

    /** Whether the user chose to ignore the newest firmware of this node. */
    protected boolean isIgnoreFirmwareUpdate() {
        // The firmware counts as ignored only when the version saved under "<mac>#<long>" in
        // "firmware_ignore" equals the latest one, so a newer release shows again.
        return !mLatestFirmware.isEmpty() && SharedPreferencesUtil.readString(this, "firmware_ignore",
                mDeviceMac + "#" + mLongAddress).equals(mLatestFirmware);
    }

    protected void modifyNodeName() {
        renameDevice(shortCutVO.getShortcutMac(), shortCutVO.getDeviceName());
    }

    @Override
    protected void onDeviceRenamed(String name) {
        // Keeps the in-memory shortcut's name in step with the rename.
        shortCutVO.setDeviceName(name);
    }

    /** The node's type, addresses and firmware; with newer firmware the owner may ignore it. */
    protected void showZigBeeDeviceInfo() {
        String message = getString(R.string.zigbee_device_info, mDeviceNodeModel.getNodeType(), mDeviceMac, mLongAddress,
                mShortAddress, mDeviceNodeModel.getVersion());
        // Compared with the cached latest version, so the dialog only mentions new firmware after
        // the cloud has answered.
        boolean hasNew = isNewer(mLatestFirmware, mDeviceNodeModel.getVersion());
        if (hasNew) {
            message += "\n" + getString(R.string.zigbee_device_info_new_firmware, mLatestFirmware);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.menu_device_info).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // The ignore button shows only while newer firmware exists and that version has not been
        // ignored yet.
        if (hasNew && !isIgnoreFirmwareUpdate()) {
            builder.setNeutralButton(R.string.zigbee_device_info_ignore_update, (dialog, which) -> {
                // Saves the latest version as ignored for this node, then calls
                // hasNewVersion(true) again; from then on isIgnoreFirmwareUpdate() returns true
                // for this version.
                SharedPreferencesUtil.saveString(this, "firmware_ignore", mDeviceMac + "#" + mLongAddress, mLatestFirmware);
                hasNewVersion(true);
            });
        }
        builder.show();
    }

    public void deleteDevice() {
        // finish is handed to confirmDelete as the follow-up action.
        confirmDelete(shortCutVO.getShortcutMac(), this::finish);
    }

    protected abstract void initMenu(IMenu iMenu);

    protected abstract void hasNewVersion(boolean hasNew);

    protected abstract void showXMPPDisconnectDialog();

    protected abstract void hideXMPPDisconnectDialog();

    protected abstract void showOfflineDialog();

    protected abstract void hideOfflineDialog();

    protected abstract void getCheckZigBeeStatusResponse(DeviceNodeBean bean);
}
