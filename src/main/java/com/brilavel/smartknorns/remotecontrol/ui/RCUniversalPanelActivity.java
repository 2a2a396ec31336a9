/*
 * Editor for a universal remote's key grid. onCreate lays out one empty square per grid position,
 * where a tap starts learning a key for that 1-based (x, y) cell. The saved keys are then fetched
 * and drawn as buttons over their cells, and those cells lose their tap handler. Learning asks for
 * a name, sends a learn request to the gateway and adds a key built from the code in the reply.
 * mKeys collects both loaded and learned keys, and save uploads all of them, then closes this
 * screen and the remote's screen.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.utils.UniversalViewUtils;
import com.konke.model.network.NetworkCallback;
import com.konke.model.network.api_operation.RemoteControlOperation;
import com.seojin.uiot.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Edits a universal remote ("device"): its 4 x 8 grid with the keys in place; tapping an empty
 * cell asks for a name, has the gateway learn the key and puts it there; save sends the layout
 * to the cloud and closes the remote's screens.
 */
public class RCUniversalPanelActivity extends RootActivity {
    private DeviceShortCutVO mRemote;
    private FrameLayout mGridView;
    /**
     * Keys in insertion order, loaded ones first and then learned ones; save uploads them in this
     * order.
     */
    private final List<DeviceKeyVO> mKeys = new ArrayList<>();
    /**
     * Each square and each key button uses this size for both width and height.
     */
    private int mSquareSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc_universal_panel);
        initCommonHeader(R.string.menu_edit_universal, 1);
        mRemote = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
        mGridView = findViewById(R.id.panelGridView);
        mSquareSize = UniversalViewUtils.getSquareSize(this);
        List<Map<String, Integer>> positions = UniversalViewUtils.getPositionListForControlView(this);
        for (int i = 0; i < positions.size(); i++) {
            // With the grid's 4 columns, index 5 becomes x = 5 % 4 + 1 = 2 and y = 5 / 4 + 1 = 2.
            final int x = i % UniversalViewUtils.COLUMNS + 1;
            final int y = i / UniversalViewUtils.COLUMNS + 1;
            Map<String, Integer> position = positions.get(i);
            mGridView.addView(UniversalViewUtils.createNewSquareImage(this, position.get("x"), position.get("y"),
                    mSquareSize, mSquareSize, 0));
            // Square i is child i only because every square is added here before any key button is
            // appended; addKey relies on this when it calls getChildAt(cell).
            mGridView.getChildAt(i).setOnClickListener(v -> learnKey(x, y));
        }
        findViewById(R.id.saveBtn).setOnClickListener(v -> save());
        RemoteControlOperation.INSTANCE.getRemoteKeys(mRemote.getShortcutMac(), new NetworkCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                for (DeviceKeyVO key : RemoteControlRootActivity.parseKeys(data.optJSONArray("keys"))) {
                    addKey(key);
                }
            }
        });
    }

    private void addKey(DeviceKeyVO key) {
        mKeys.add(key);
        // This inverts the loop's mapping: x = 2, y = 2 gives 4 * 1 + 2 - 1 = cell 5.
        int cell = UniversalViewUtils.COLUMNS * (key.getY() - 1) + key.getX() - 1;
        // an occupied cell asks for no name
        mGridView.getChildAt(cell).setOnClickListener(null);
        // The button goes 20 px right of and below the square's corner, on top of the square.
        Map<String, Integer> position = UniversalViewUtils.getPositionListForControlView(this).get(cell);
        ParamButton button = UniversalViewUtils.createNewButtonImage(this, position.get("x") + 20, position.get("y") + 20,
                key.getKeyName(), key.getActionName(), mSquareSize);
        // The key in the tag ties the drawn button to its key.
        button.setTag(key);
        mGridView.addView(button);
    }

    /** Names a key for the empty cell (x, y), then has the gateway learn its code. */
    private void learnKey(int x, int y) {
        DeviceNameEditDialog model = new DeviceNameEditDialog();
        model.setTitle(getString(R.string.rc_learn_key_name));
        model.setEditText("");
        DialogUtils.showEditTextDialog(this, model, new DialogUtils.EditTextDialogCallback() {
            @Override
            public void onInput(String input, TextView textView, TextView btn_save) {
                // Save is allowed only for a name with visible characters; "  " trims to empty and
                // keeps the button disabled.
                btn_save.setEnabled(!TextUtils.isEmpty(input.trim()));
            }

            @Override
            public void onSave(Dialog dialog, String name) {
                // The dialog closes before the request is sent; the key appears only when the
                // gateway replies.
                dialog.dismiss();
                // the gateway answers "...%learn#ir#<remoteId>#<code>%remote_ack"
                DeviceNodeInfo.getInstance().sendToGateway(RCUniversalPanelActivity.this, phoneMac, mRemote,
                        "learn#ir#" + mRemote.getShortcutMac() + "%remote", new MinaHandler(msg -> runOnUiThread(() -> {
                            // The fourth "%"-separated part is "learn#ir#<remoteId>#<code>", and
                            // splitting it on "#" gives [learn, ir, remoteId, code], so index 3 is
                            // the learned code.
                            String[] learned = msg.toString().split("%")[3].split("#");
                            // A learned key gets the custom_custom string as its action name, the
                            // typed name as its label, and the cell that was tapped.
                            addKey(new DeviceKeyVO(getString(R.string.custom_custom), name, learned[3], x, y, true));
                        }), null));
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void save() {
        JSONArray keys = new JSONArray();
        try {
            // Keys are serialized in mKeys order; if any key throws, nothing is sent and the
            // screen stays open.
            for (DeviceKeyVO key : mKeys) {
                keys.put(key.toJson());
            }
        } catch (JSONException e) {
            return;
        }
        RemoteControlOperation.INSTANCE.saveKeys(mRemote.getShortcutMac(), keys, new NetworkCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // closes the remote's screen, which added itself before opening this one
                BaseApplication.getInstance().removeNoLoginActivity();
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On failure the layout stays on screen and mKeys is kept, so save can be tapped
                // again.
                ToastUtils.showNetworkFailedToast(RCUniversalPanelActivity.this);
            }
        });
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }
}
