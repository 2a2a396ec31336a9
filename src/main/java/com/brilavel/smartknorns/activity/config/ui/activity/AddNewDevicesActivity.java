package com.brilavel.smartknorns.activity.config.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent;
import com.brilavel.smartknorns.widget.base.BaseActivity;
import com.konke.model.network.NetworkCallback;
import com.konke.model.network.api_operation.UserOperation;
import com.seojin.uiot.R;
import com.v2.clsdk.CameraSdk;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/** Adds a camera by its id to the user's account (in the default room), then says so on EventBus. */
public class AddNewDevicesActivity extends BaseActivity {

    public AddNewDevicesActivity() {
        setLayoutId(R.layout.activity_add_new_devices);
    }

    @Override
    protected void init() {
        titleTV.setText(R.string.camera_add);
        findViewById(R.id.addBtn).setOnClickListener(v -> {
            final String srcId = ((EditText) findViewById(R.id.cameraIdInput)).getText().toString().trim();
            final String name = ((EditText) findViewById(R.id.cameraNameInput)).getText().toString().trim();
            if (TextUtils.isEmpty(srcId) || TextUtils.isEmpty(name)) {
                ToastUtils.showToast(this, getString(R.string.camera_add_incomplete));
                return;
            }
            UserOperation.INSTANCE.addDevice(this, srcId, name, "camera", "kk01", new NetworkCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    CameraSdk.addCamera(srcId, "c71");
                    ShortcutDao.addShortcut(AddNewDevicesActivity.this, srcId, srcId, name, "camera", "kk01");
                    EventBus.getDefault().post(new DeviceConfigSuccessEvent(0));
                    finish();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    ToastUtils.showNetworkFailedToast(AddNewDevicesActivity.this);
                }
            });
        });
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
