/*
 * Adds a device to the user's account from one of two inputs: a camera entered by id and name, or
 * a ZigBee node from the local store that has no shortcut yet. Both go through addDevice, which
 * registers the device with the cloud, adds the local shortcut, runs the follow-up for that kind,
 * posts DeviceConfigSuccessEvent(0) and closes. A failure only shows the network toast and keeps
 * the screen open.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.device.node_zigbee.control.common.ZigbeeConfigSuccessAndControlActivity;
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.widget.base.BaseActivity;
import com.konke.model.network.NetworkCallback;
import com.konke.model.network.api_operation.UserOperation;
import com.seojin.uiot.R;
import com.v2.clsdk.CameraSdk;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a device to the user's account (in the default room), then says so on EventBus: a camera by
 * its id, or a ZigBee node that a gateway has joined, which then opens its add-success screen.
 */
public class AddNewDevicesActivity extends BaseActivity {

    public AddNewDevicesActivity() {
        // The layout id that BaseActivity uses for this screen.
        setLayoutId(R.layout.activity_add_new_devices);
    }

    @Override
    protected void init() {
        titleTV.setText(R.string.home_add_device);
        findViewById(R.id.addBtn).setOnClickListener(v -> {
            final String srcId = ((EditText) findViewById(R.id.cameraIdInput)).getText().toString().trim();
            final String name = ((EditText) findViewById(R.id.cameraNameInput)).getText().toString().trim();
            // Both fields are trimmed, and if either one is empty this stops with a toast.
            if (TextUtils.isEmpty(srcId) || TextUtils.isEmpty(name)) {
                ToastUtils.showToast(this, getString(R.string.camera_add_incomplete));
                return;
            }
            // A camera's id serves as both device id and main-device mac; after the cloud and
            // local add, the camera is also added to the camera SDK.
            addDevice(srcId, srcId, name, "camera", () -> CameraSdk.addCamera(srcId, "c71"));
        });
        // Nodes that already have a shortcut are left out, so a node that has been added no longer
        // appears. Names are kept in the same order, so a row position indexes nodes.
        final List<DeviceNodeModel> nodes = DeviceNodeDao.getNodesWithoutShortcut(this);
        List<String> names = new ArrayList<>();
        for (DeviceNodeModel node : nodes) {
            names.add(node.getName());
        }
        ListView nodeListView = findViewById(R.id.nodeListView);
        nodeListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        nodeListView.setOnItemClickListener((parent, view, position, id) -> {
            DeviceNodeModel node = nodes.get(position);
            // The ZigBee device id is "<gateway mac>#<long address>#<short address>", the form
            // ZigBeeDeviceRootActivity splits on "#".
            final String deviceId = node.getDeviceMac() + "#" + node.getLongAddress() + "#" + node.getShortAddress();
            // The success screen's shortcut is looked up by that id, and it exists because
            // addDevice stores the shortcut before running this.
            addDevice(deviceId, node.getDeviceMac(), node.getName(), "zigbee", () -> startActivity(
                    new Intent(this, ZigbeeConfigSuccessAndControlActivity.class).putExtra("is_from_config", true)
                            .putExtra("device", ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, false))));
        });
    }

    /** Adds the device to the cloud and the local store; added runs before the event and the screen closes. */
    private void addDevice(String deviceId, String mainDeviceMac, String name, String kind, Runnable added) {
        UserOperation.INSTANCE.addDevice(this, deviceId, name, kind, "kk01", new NetworkCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The shortcut is stored before added runs, which the ZigBee follow-up relies on
                // for its lookup.
                ShortcutDao.addShortcut(AddNewDevicesActivity.this, deviceId, mainDeviceMac, name, kind, "kk01");
                added.run();
                EventBus.getDefault().post(new DeviceConfigSuccessEvent(0));
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                ToastUtils.showNetworkFailedToast(AddNewDevicesActivity.this);
            }
        });
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
