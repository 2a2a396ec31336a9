/*
 * Lists a remote's keys by name and sends the tapped key through RemoteControlActivityManager,
 * always with isRf false. The remote is looked up in ShortCutManager by the "deviceId" extra and
 * treated as shared when "shareId" is non-zero. A "keys" extra is shown at once under the "more
 * keys" title; without it the remote's custom keys are fetched from the cloud. showKeys replaces
 * mKeys together with the adapter, so a row position always indexes the key shown in that row.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.konke.model.network.NetworkCallback;
import com.konke.model.network.api_operation.RemoteControlOperation;
import com.seojin.uiot.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote's keys as a list ("deviceId", "shareId"): the "keys" extra (the keys without a panel
 * button), or without it the remote's custom keys from the cloud. A tap sends the key.
 */
public class RCButtonsListActivity extends RootActivity {
    private DeviceShortCutVO mRemote;
    /**
     * Starts empty; no row can be tapped before showKeys has installed an adapter.
     */
    private List<DeviceKeyVO> mKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc_buttons_list);
        initCommonHeader(-1, 1);
        int shareId = getIntent().getIntExtra("shareId", 0);
        // A missing "shareId" defaults to 0, so the lookup is treated as not shared.
        mRemote = ShortCutManager.getInstance().getDeviceShortCutVOById(getIntent().getStringExtra("deviceId"), shareId != 0);
        ListView listView = findViewById(R.id.keyListView);
        // The handler reads mKeys when the tap happens, so it always uses the list that showKeys
        // installed last.
        listView.setOnItemClickListener((parent, view, position, id) ->
                RemoteControlActivityManager.sendKey(this, phoneMac, mRemote, mKeys.get(position), false));
        // The deserialized extra is cast without a check; a list holding other types would fail
        // only when an element is read.
        @SuppressWarnings("unchecked")
        List<DeviceKeyVO> keys = (List<DeviceKeyVO>) getIntent().getSerializableExtra("keys");
        if (keys != null) {
            commonheadertitle.setText(R.string.rc_more_keys);
            showKeys(keys);
        } else {
            commonheadertitle.setText(R.string.rc_custom_keys);
            RemoteControlOperation.INSTANCE.getCustomKeys(mRemote.getShortcutMac(), new NetworkCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    // A response without a "keys" array gives an empty list, which shows an empty
                    // screen.
                    showKeys(RemoteControlRootActivity.parseKeys(data.optJSONArray("keys")));
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    ToastUtils.showNetworkFailedToast(RCButtonsListActivity.this);
                }
            });
        }
    }

    private void showKeys(List<DeviceKeyVO> keys) {
        mKeys = keys;
        // Names are collected in key order, keeping row positions aligned with mKeys.
        List<String> names = new ArrayList<>();
        for (DeviceKeyVO key : keys) {
            names.add(key.getKeyName());
        }
        ((ListView) findViewById(R.id.keyListView)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }
}
