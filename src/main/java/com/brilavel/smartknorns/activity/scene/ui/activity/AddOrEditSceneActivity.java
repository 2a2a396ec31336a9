/*
 * Screen that builds a SceneVO and lets the user pick its button, name and actions. The scene is
 * either the cached one named by the sceneId extra or a new one for the panel. Trigger and action
 * choices are serialized into SceneActionOrTriggerSelectorActivity, and the edited copy comes back
 * in onActivityResult under the "object" extra. The request code then says where it goes, and
 * codes from EDIT_ACTION upward carry the action's row. Saving needs a non-empty name and at least
 * one action, sends the scene to the cloud and closes the screen only when the cloud reports
 * success.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneFactory;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.brilavel.smartknorns.home.scene.home.setting.selector_scene_action_or_trigger.SceneActionOrTriggerSelectorActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.seojin.uiot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds ("sceneTriggerTypeId", "deviceId": the panel) or edits ("sceneId") a scene run by a scene
 * panel button: its name, its button and its actions, each picked in SceneActionOrTriggerSelectorActivity.
 */
public class AddOrEditSceneActivity extends RootActivity {
    /**
     * ADD_ACTION appends, CHOOSE_TRIGGER replaces the button, and EDIT_ACTION plus a row index
     * replaces that row, so editing row 2 comes back as 102.
     */
    private static final int ADD_ACTION = 1;
    private static final int CHOOSE_TRIGGER = 12;
    private static final int EDIT_ACTION = 100;
    private SceneVO mScene;
    private String mPanelName;
    /**
     * 3 or 4, fixed in onCreate from the panel's node type.
     */
    private int mButtonCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_scene);
        boolean isEdit = getIntent().hasExtra("sceneId");
        initCommonHeader(isEdit ? R.string.scene_edit : R.string.scene_add);
        String panelId = getIntent().getStringExtra("deviceId");
        // An id missing from the cached list, as before any download, gives null and falls through
        // to a fresh scene; a found scene is the object held in SceneManager's list, so edits here
        // change that list too.
        mScene = isEdit ? SceneManager.getInstance(this).getScene(getIntent().getIntExtra("sceneId", -1)) : null;
        if (mScene == null) {
            // Without the extra, the new scene starts on trigger 28, the first button.
            mScene = SceneFactory.createDeviceBindSceneVO(this, panelId, getIntent().getIntExtra("sceneTriggerTypeId", 28));
        }
        DeviceShortCutVO panel = ShortCutManager.getInstance().getDeviceShortCutVOById(panelId, false);
        // When no shortcut matches, the raw device id is shown as the panel name.
        mPanelName = panel == null ? panelId : panel.getDeviceName();
        // Like the panel screen: a 3-button panel binds 28..30, any other 28..31.
        mButtonCount = panel instanceof ZigBeeDeviceShortCutVO
                && "scenepanel3g_zigbee".equals(((ZigBeeDeviceShortCutVO) panel).getZigBeeDevice().getNodeType()) ? 3 : 4;
        showTrigger();
        findViewById(R.id.triggerView).setOnClickListener(v -> chooseTrigger());
        ((EditText) findViewById(R.id.nameView)).setText(mScene.getName());
        commonheaderrightbtn.setImageResource(R.drawable.selector_common_save);
        commonheaderrightbtn.setSelected(true);
        commonheaderrightbtn.setOnClickListener(v -> save());
        findViewById(R.id.addActionBtn).setOnClickListener(v -> chooseDevice());
        ((ListView) findViewById(R.id.actionListView)).setOnItemClickListener((parent, view, position, id) ->
                selectAction(mScene.getActions().get(position), EDIT_ACTION + position));
        showActions();
    }

    /**
     * Button numbers are shown 1-based: trigger id 28 appears as button 1 and 31 as button 4.
     */
    private void showTrigger() {
        ((TextView) findViewById(R.id.triggerView)).setText(getString(R.string.scene_trigger_button, mPanelName, mScene.getTriggerTypeId() - 27));
    }

    /** The panel's buttons that no other scene of the panel is bound to, plus the scene's own, selected. */
    private void chooseTrigger() {
        List<Integer> taken = SceneManager.getInstance(this).getBoundTriggers(mScene.getTriggerDeviceId(), mScene.getSceneId());
        List<String> buttons = new ArrayList<>();
        int[] triggerIds = new int[mButtonCount];
        SceneTriggerVO trigger = new SceneTriggerVO(mPanelName, buttons, triggerIds);
        // Example on a 4-button panel where this scene holds 29 and another scene holds 30: 28
        // goes to slot 0, 29 goes to slot 1 and is selected, 30 is skipped, and 31 goes to slot 2.
        // The list reads buttons 1, 2, 4, and triggerIds is [28, 29, 31, 0].
        for (int i = 0; i < mButtonCount; i++) {
            // The scene's own button is checked first, so it is listed even if another scene also
            // claims it; saveTrigger records the slot it is about to take.
            if (28 + i == mScene.getTriggerTypeId()) {
                trigger.saveTrigger(buttons.size());
            } else if (taken.contains(28 + i)) {
                continue;
            }
            // Slots are packed by buttons.size(), so triggerIds stays aligned with the shown
            // names; trailing unused entries stay 0 and cannot be chosen.
            triggerIds[buttons.size()] = 28 + i;
            buttons.add(getString(R.string.scene_panel_button, i + 1));
        }
        startActivityForResult(new Intent(this, SceneActionOrTriggerSelectorActivity.class)
                .putExtra("type", ActivitySkipUtil.ConditionType.TRIGGER).putExtra("object", trigger), CHOOSE_TRIGGER);
    }

    private void showActions() {
        List<String> rows = new ArrayList<>();
        for (SceneActionVO action : mScene.getActions()) {
            rows.add(action.getSummary(this));
        }
        ((ListView) findViewById(R.id.actionListView)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** The user's own devices that can act in a scene. */
    private void chooseDevice() {
        final List<SceneActionVO> actions = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The type is the node type for ZigBee shortcuts and the shortcut kind otherwise; shared
        // devices are left out.
        for (DeviceShortCutVO device : ShortCutManager.getInstance().getShortCutList(this)) {
            String type = device instanceof ZigBeeDeviceShortCutVO ? ((ZigBeeDeviceShortCutVO) device).getZigBeeDevice().getNodeType()
                    : device.getKind();
            if (!device.isShare() && SceneActionVO.isActionType(type)) {
                // deviceId is the shortcut MAC, whose second "#" field SceneActionVO uses as the
                // node's long address for non-gateway kinds, and gatewayMac is the main device.
                actions.add(new SceneActionVO(device.getShortcutMac(), device.getMainDeviceMac(), device.getDeviceName(), type));
                names.add(device.getDeviceName());
            }
        }
        new AlertDialog.Builder(this).setTitle(R.string.scene_add_action)
                .setItems(names.toArray(new String[0]), (dialog, which) -> selectAction(actions.get(which), ADD_ACTION)).show();
    }

    private void selectAction(SceneActionVO action, int requestCode) {
        startActivityForResult(new Intent(this, SceneActionOrTriggerSelectorActivity.class)
                .putExtra("type", ActivitySkipUtil.ConditionType.ACTION).putExtra("object", action), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the scene unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CHOOSE_TRIGGER) {
            // The selector returns a deserialized copy, so only its chosen trigger id is copied
            // back.
            mScene.setTriggerTypeId(((SceneTriggerVO) data.getSerializableExtra("object")).getTriggerTypeId());
            showTrigger();
            return;
        }
        SceneActionVO action = (SceneActionVO) data.getSerializableExtra("object");
        if (requestCode == ADD_ACTION) {
            mScene.getActions().add(action);
        } else {
            // requestCode minus 100 is the tapped row, and the returned copy replaces the original
            // object there.
            mScene.getActions().set(requestCode - EDIT_ACTION, action);
        }
        showActions();
    }

    private void save() {
        String name = ((EditText) findViewById(R.id.nameView)).getText().toString().trim();
        // A name made only of spaces trims to empty and is rejected.
        if (TextUtils.isEmpty(name) || mScene.getActions().isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.scene_incomplete));
            return;
        }
        // The name is set on the scene before the request, so it stays even if the save fails.
        mScene.setName(name);
        SceneManager.getInstance(this).saveScene(mScene, new SceneManager.OnWebResponse() {
            @Override
            public void onSuccess(String response) {
                // Closing only on success keeps the user's edits on screen after a network
                // failure.
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showNetworkFailedToast(AddOrEditSceneActivity.this);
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
