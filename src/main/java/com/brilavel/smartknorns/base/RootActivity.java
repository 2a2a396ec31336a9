package com.brilavel.smartknorns.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.konke.model.network.NetworkCallback;
import com.konke.model.network.api_operation.UserOperation;
import com.seojin.uiot.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Base of the device screens: the common header (layout common_header), the phone's MAC, the
 * gateway messages (XmppConnectionEvent, on EventBus while the screen exists) and the
 * "ikonke.basebroadcast" broadcasts (doReceive).
 */
public abstract class RootActivity extends AppCompatActivity {
    protected View commonheaderleftbtn;
    protected ImageButton commonheaderrightbtn;
    protected TextView commonheadertitle;
    /** "aa-bb-cc-dd-ee-ff". */
    protected String phoneMac;

    private final BroadcastReceiver mBaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceive(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneMac = BaseApplication.getInstance().getPhoneMac(this);
        EventBus.getDefault().register(this);
        registerReceiver(mBaseReceiver, new IntentFilter("ikonke.basebroadcast"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mBaseReceiver);
    }

    /** Binds the header of the content view; titleRes -1 keeps the title empty. */
    protected void initCommonHeader(int titleRes) {
        initCommonHeader(titleRes, 0);
    }

    /** headerType 1 is a settings header, without the right-hand button. */
    protected void initCommonHeader(int titleRes, int headerType) {
        commonheaderleftbtn = findViewById(R.id.commonheaderleftbtn);
        commonheaderrightbtn = findViewById(R.id.commonheaderrightbtn);
        commonheadertitle = findViewById(R.id.commonheadertitle);
        if (titleRes != -1) {
            commonheadertitle.setText(titleRes);
        }
        if (headerType == 1) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }
        commonheaderleftbtn.setOnClickListener(v -> finish());
        initHongMiHeader();
    }

    /**
     * Asks for a new name for one of the user's devices; the cloud and the local store take it,
     * the header shows it and onDeviceRenamed gets it.
     */
    protected void renameDevice(final String deviceId, String currentName) {
        DeviceNameEditDialog model = new DeviceNameEditDialog();
        model.setTitle(getString(R.string.modify_device_name));
        model.setEditText(currentName);
        DialogUtils.showEditTextDialog(this, model, new DialogUtils.EditTextDialogCallback() {
            @Override
            public void onInput(String input, TextView textView, TextView btn_save) {
                btn_save.setEnabled(!TextUtils.isEmpty(input.trim()));
            }

            @Override
            public void onSave(Dialog dialog, String input) {
                UserOperation.INSTANCE.renameDevice(RootActivity.this, deviceId, input, new NetworkCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        dialog.dismiss();
                        ShortcutDao.renameShortcut(RootActivity.this, deviceId, input);
                        commonheadertitle.setText(input);
                        onDeviceRenamed(input);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ToastUtils.showNetworkFailedToast(RootActivity.this);
                    }
                });
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    protected void onDeviceRenamed(String name) {
    }

    /** After the user confirms, removes the device from the account and the local store, then runs onDeleted. */
    protected void confirmDelete(final String deviceId, final Runnable onDeleted) {
        AlertUtil.showDialog(this, getString(R.string.menu_remove_device), getString(R.string.remove_device_message),
                getString(R.string.common_delete), getString(R.string.common_cancel), (dialog, which) ->
                        UserOperation.INSTANCE.deleteDevice(this, deviceId, new NetworkCallback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                ShortcutDao.deleteShortcut(RootActivity.this, deviceId);
                                onDeleted.run();
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                ToastUtils.showNetworkFailedToast(RootActivity.this);
                            }
                        }), null);
    }

    /** Adjusts the header for Redmi phones' status bar. */
    public abstract void initHongMiHeader();

    public abstract void doReceive(Intent intent);

    /** A gateway message; the screens that talk to gateways override it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }
}
