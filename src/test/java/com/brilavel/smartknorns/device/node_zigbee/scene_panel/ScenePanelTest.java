/*
 * Tests scene binding on Zigbee scene panels from start to end. An empty panel button opens the
 * scene editor with that button's trigger type. pickAction drives the editor's action selector
 * through a device, an action row, an optional delay and an optional room. The saved scene is then
 * checked in the fake cloud state, run on the fake gateway, renamed, and deleted from the panel's
 * edit mode. Other tests move a bound scene to a free button, show a shared three-button panel,
 * and check the selector activity, the action value object and ListDialog alone. Robolectric
 * builds each screen separately, so every hop passes the started Intent on by hand and returns
 * results with receiveResult.
 */
package com.brilavel.smartknorns.device.node_zigbee.scene_panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.home.house.room_management.RoomListActivity;
import com.brilavel.smartknorns.home.scene.home.setting.selector_scene_action_or_trigger.SceneActionOrTriggerSelectorActivity;
import com.brilavel.smartknorns.home.scene.home.setting.selector_scene_action_or_trigger.SceneActionOrTriggerSelectorAdapter;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.brilavel.smartknorns.widget.ListDialog;
import com.seojin.uiot.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ScenePanelTest extends AppTestCase {
    /**
     * Panel device id in the form the seeded scenes store in triggerDeviceId.
     */
    private static final String PANEL = "28-d9-8a-00-00-01#00158D0001A2B3C6#1A2D";

    @Before
    public void setUp() throws Exception {
        cloud = startCloud(SEED);
        gateway = startGateway(SEED);
        cloud.setGateway(gateway);
        signIn();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView has no view holders until it is measured and laid out. Without this pass
        // findViewHolderForAdapterPosition returns null, and the 1000 by 2000 box is large enough
        // for the rows these tests touch.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** Runs the selector for an action and hands its result back to the editor. */
    private void pickAction(AddOrEditSceneActivity editor, String device, int item, int delaySeconds, String room) {
        editor.findViewById(R.id.addActionBtn).performClick();
        // The add button shows an alert listing devices by name. Only a label that matches exactly
        // is clicked, so an unknown device starts nothing and the selector below gets a null
        // intent.
        AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = devices.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(device)) {
                shadowOf(devices).clickOnItem(i);
            }
        }
        Intent intent = shadowOf(editor).getNextStartedActivity();
        SceneActionOrTriggerSelectorActivity selector = Robolectric.buildActivity(SceneActionOrTriggerSelectorActivity.class, intent).setup().get();
        // item is a row in the selector's action list for that device. For the desk plug, row 1
        // becomes "Off" in the editor's list.
        tapRow(selector.findViewById(R.id.sceneConditionListView), item);
        if (delaySeconds > 0) {
            selector.findViewById(R.id.delayLayoutView).performClick();
            Dialog wheel = ShadowDialog.getLatestDialog();
            ((NumberPicker) wheel.findViewById(R.id.minuteWheel)).setValue(delaySeconds / 60);
            ((NumberPicker) wheel.findViewById(R.id.secondWheel)).setValue(delaySeconds % 60);
            wheel.findViewById(R.id.okBtn).performClick();
        }
        if (room != null) {
            selector.findViewById(R.id.mSelectRoomRootView).performClick();
            Intent pick = shadowOf(selector).getNextStartedActivity();
            // The room picker must be asked to list the user's own home.
            assertTrue(pick.getBooleanExtra("is_show_my_home", false));
            RoomListActivity rooms = Robolectric.buildActivity(RoomListActivity.class, pick).setup().get();
            ListView roomList = rooms.findViewById(R.id.entryListView);
            for (int i = 0; i < roomList.getCount(); i++) {
                if (roomList.getItemAtPosition(i).equals(room)) {
                    // The room is found by its label. Its result then goes back to the selector by
                    // hand, because built activities do not pass results to one another.
                    roomList.performItemClick(null, i, i);
                }
            }
            shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        }
        ((android.view.ViewGroup) selector.findViewById(R.id.baseRightView)).getChildAt(0).performClick();
        assertTrue(selector.isFinishing());
        shadowOf(editor).receiveResult(intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    @Test
    public void bindRunEditAndDeleteASceneOnAFourButtonPanel() throws Exception {
        ActivityController<ZigbeeControlScenePanelActivity> controller =
                Robolectric.buildActivity(ZigbeeControlScenePanelActivity.class, tapOnHome("Scene panel")).setup();
        ZigbeeControlScenePanelActivity panel = controller.get();
        View buttonTwo = panel.findViewById(R.id.mSceneTwoBtn);
        buttonTwo.performClick();
        Intent add = shadowOf(panel).getNextStartedActivity();
        // Button two asks for trigger type 29, and the missing sceneId marks a new scene rather
        // than an edit.
        assertEquals(29, add.getIntExtra("sceneTriggerTypeId", 0));
        assertFalse(add.hasExtra("sceneId"));

        AddOrEditSceneActivity editor = Robolectric.buildActivity(AddOrEditSceneActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.nameView)).setText("Evening");
        // The plug gets its "Off" row with a 2-second delay. Kit Pro gets row 0, "Arm", with a
        // room.
        pickAction(editor, "Desk plug", 1, 2, null);
        pickAction(editor, "Kit Pro", 0, 0, "Living room");
        ListView actions = editor.findViewById(R.id.actionListView);
        assertEquals(Arrays.asList("Desk plug: Off after 0 min 2 s", "Kit Pro: Arm"),
                Arrays.asList(actions.getItemAtPosition(0), actions.getItemAtPosition(1)));
        editor.findViewById(R.id.commonheaderrightbtn).performClick();
        awaitMain(editor::isFinishing);
        JSONObject scene = cloud.state().getJSONArray("scenes").getJSONObject(0);
        // The room picked for the second action is saved on it as id "1".
        assertEquals("1", scene.getJSONArray("actions").getJSONObject(1).getString("roomId"));

        int sceneId = scene.getInt("sceneId");
        // Cycling the lifecycle makes the panel reload its bindings. The wait needs both the label
        // and the SceneManager entry, because the run below needs the scene in SceneManager.
        controller.pause().stop().restart().start().resume();
        awaitMain(() -> text(panel, R.id.mSceneTwoView).equals("Evening") && SceneManager.getInstance(app).getScene(sceneId) != null);
        assertTrue(buttonTwo.isActivated());
        // Outside edit mode, tapping a bound button runs its scene. Arming shows at once, but the
        // plug stays "on" until its 2-second delay passes, so the last wait is given 5000.
        buttonTwo.performClick();
        await(() -> "1".equals(gateway.gateway("28-d9-8a-00-00-01").get("security")));
        assertEquals("on", gateway.node("00158D0001A2B3C4").get("switch"));
        await(() -> "off".equals(gateway.node("00158D0001A2B3C4").get("switch")), 5000);

        panel.findViewById(R.id.mEditView).performClick();
        // In edit mode a bound button opens a ListDialog. Row 0 opens the editor with the scene
        // filled in, and row 1 (used further down) deletes it.
        buttonTwo.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof ListDialog);
        tapRow(list.findViewById(R.id.listView), 0);
        AddOrEditSceneActivity edit = Robolectric.buildActivity(AddOrEditSceneActivity.class,
                shadowOf(panel).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.nameView);
        assertEquals("Evening", name.getText().toString());
        name.setText("Night");
        edit.findViewById(R.id.commonheaderrightbtn).performClick();
        awaitMain(edit::isFinishing);
        assertEquals("Night", cloud.state().getJSONArray("scenes").getJSONObject(0).getString("name"));

        buttonTwo.performClick();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), 1);
        // After the delete the button is no longer activated, shows the add label again, and the
        // cloud holds no scenes.
        awaitMain(() -> !buttonTwo.isActivated());
        assertEquals(app.getString(R.string.common_add), text(panel, R.id.mSceneTwoView));
        assertEquals(0, cloud.state().getJSONArray("scenes").length());
    }

    @Test
    public void editorMovesABoundSceneToAFreeButtonOnly() throws Exception {
        // Scene 4 is bound to trigger 28 and scene 5 to trigger 29 on the same panel. Both belong
        // to user 1001, which the signed-in account can edit.
        cloud.state().put("scenes", new JSONArray().put(new JSONObject().put("sceneId", 4).put("userid", "1001").put("name", "Away")
                .put("triggerDeviceId", PANEL).put("triggerTypeId", 28).put("icon", "ic_scene").put("actions", new JSONArray()))
                .put(new JSONObject().put("sceneId", 5).put("userid", "1001").put("name", "Evening")
                .put("triggerDeviceId", PANEL).put("triggerTypeId", 29).put("icon", "ic_scene").put("actions", new JSONArray().put(new JSONObject()
                        .put("deviceId", "28-d9-8a-00-00-01#00158D0001A2B3C4#1A2B").put("type", "xbplug10a_zigbee").put("actionIndex", 0)))));
        ActivityController<ZigbeeControlScenePanelActivity> controller =
                Robolectric.buildActivity(ZigbeeControlScenePanelActivity.class, tapOnHome("Scene panel")).setup();
        ZigbeeControlScenePanelActivity panel = controller.get();
        awaitMain(() -> text(panel, R.id.mSceneTwoView).equals("Evening") && SceneManager.getInstance(app).getScene(5) != null);
        panel.findViewById(R.id.mEditView).performClick();
        panel.findViewById(R.id.mSceneTwoBtn).performClick();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0);
        AddOrEditSceneActivity editor = Robolectric.buildActivity(AddOrEditSceneActivity.class,
                shadowOf(panel).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.triggerView).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        SceneActionOrTriggerSelectorActivity selector = Robolectric.buildActivity(SceneActionOrTriggerSelectorActivity.class, pick).setup().get();
        RecyclerView buttons = selector.findViewById(R.id.sceneConditionListView);
        // The trigger selector offers three buttons. Its first row is the scene's current Button
        // 2, preselected at position 0, and row 1 is the button the trigger label then reports as
        // button 3.
        assertEquals(3, buttons.getAdapter().getItemCount());
        assertEquals("Button 2", ((TextView) row(buttons, 0)).getText().toString());
        assertEquals(0, ((SceneActionOrTriggerSelectorAdapter) buttons.getAdapter()).getActionSelectPosition());
        tapRow(buttons, 1);
        shadowOf(editor).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("Trigger: Scene panel, button 3", text(editor, R.id.triggerView));
        editor.findViewById(R.id.commonheaderrightbtn).performClick();
        awaitMain(editor::isFinishing);
        // The moved scene is saved with trigger 30, the value for button three.
        assertEquals(30, cloud.state().getJSONArray("scenes").getJSONObject(1).getInt("triggerTypeId"));

        controller.pause().stop().restart().start().resume();
        // After a reload the scene shows on button three, Away stays on button one, and button two
        // is freed.
        awaitMain(() -> text(panel, R.id.mSceneThreeView).equals("Evening"));
        assertEquals("Away", text(panel, R.id.mSceneOneView));
        assertFalse(panel.findViewById(R.id.mSceneTwoBtn).isActivated());
    }

    @Test
    public void threeButtonPanelMapsTrigger30ToItsLastButtonAndRefusesASharedUsersBinding() throws Exception {
        String shared = "28-d9-8a-00-00-02#00158D0001B2C3D5#2B3D";
        // This scene belongs to another user, 2002, and is bound with trigger 30 to a panel
        // reached through a share.
        cloud.state().put("scenes", new JSONArray().put(new JSONObject().put("sceneId", 7).put("userid", "2002").put("name", "Reading")
                .put("triggerDeviceId", shared).put("triggerTypeId", 30).put("icon", "ic_scene").put("actions", new JSONArray())));
        ZigbeeControlScenePanelActivity panel = Robolectric.buildActivity(ZigbeeControlScenePanelActivity.class,
                tapOnHome("Shared panel")).setup().get();
        // On the three-button panel the third root is hidden and trigger 30 shows under the fourth
        // view. For a shared device the edit control is hidden.
        assertEquals(View.GONE, panel.findViewById(R.id.mSceneThreeRootView).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.mEditView).getVisibility());
        awaitMain(() -> text(panel, R.id.mSceneFourView).equals("Reading"));
        // The loading dialog must be closed once the bindings have loaded.
        assertFalse(panel.mLoadingDialog.isShowing());
        assertEquals("30", panel.findViewById(R.id.mSceneFourBtn).getContentDescription().toString());
        shadowOf(app).clearNextStartedActivities();
        panel.findViewById(R.id.mSceneOneBtn).performClick();
        // Tapping any button of the shared panel only shows the no-permission toast and starts no
        // editor.
        assertEquals(app.getString(R.string.toast_no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(panel).getNextStartedActivity());
    }

    @Test
    public void selectorReturnsATriggerAtOnceAndRefusesAMissingObject() {
        // The trigger VO maps Button 1, 2 and 3 to types 28, 29 and 30 by position.
        Intent trigger = new Intent(app, SceneActionOrTriggerSelectorActivity.class).putExtra("type", ActivitySkipUtil.ConditionType.TRIGGER)
                .putExtra("object", new SceneTriggerVO("Scene panel", Arrays.asList("Button 1", "Button 2", "Button 3"), new int[]{28, 29, 30}));
        SceneActionOrTriggerSelectorActivity selector = Robolectric.buildActivity(SceneActionOrTriggerSelectorActivity.class, trigger).setup().get();
        assertEquals("Scene panel", text(selector, R.id.titleTV));
        // A trigger finishes the selector on the first tap with no confirm step, and row 2 returns
        // type 30.
        tapRow(selector.findViewById(R.id.sceneConditionListView), 2);
        assertTrue(selector.isFinishing());
        SceneTriggerVO chosen = (SceneTriggerVO) shadowOf(selector).getResultIntent().getSerializableExtra("object");
        assertEquals(30, chosen.getTriggerTypeId());

        Intent empty = new Intent(app, SceneActionOrTriggerSelectorActivity.class).putExtra("type", ActivitySkipUtil.ConditionType.ACTION);
        // An ACTION request with no "object" extra finishes at once with an error toast.
        assertTrue(Robolectric.buildActivity(SceneActionOrTriggerSelectorActivity.class, empty).setup().get().isFinishing());
        assertEquals("data error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sceneActionsKnowTheirItemsDelayAndRoom() {
        SceneActionVO siren = new SceneActionVO("m#L#S", "m", "Hall siren", "indoorsiren_zigbee");
        // A siren action offers the two items Alarm and Mute, has no delay and no room, and
        // saveAction stores the chosen index.
        assertEquals(Arrays.asList("Alarm", "Mute"), siren.getActionItemList(app));
        assertFalse(siren.hasDelay() || siren.enableSelectRoom());
        siren.saveAction(1);
        assertEquals(1, siren.getActionIndex());
        SceneActionVO gatewayAction = new SceneActionVO("m", "m", "Kit Pro", "kitpro");
        // The gateway type allows a room, and its list label is just the device name.
        assertTrue(gatewayAction.enableSelectRoom());
        assertEquals("Kit Pro", gatewayAction.getActionListDisplayName(app));
        // The four-button scene panel type is not accepted as an action type.
        assertFalse(SceneActionVO.isActionType("scenepanel4g_zigbee"));
    }

    @Test
    public void listDialogHandsRowsToItsListenerOrClosesItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener only retitles the dialog, so any closing seen below comes from the dialog
        // itself.
        ListDialog.OnItemClickListener listener = (dialog, position) -> dialog.setTitle("picked " + position);
        ListDialog withListener = new ListDialog(activity, listener);
        withListener.show(new String[]{"a", "b", "c"}, 0, 1, 0xFFFF0000, 0xFF888888);
        RecyclerView rows = withListener.findViewById(R.id.listView);
        // With a listener, a tap hands the row on and keeps the dialog open. The tapped row shows
        // its selection icon, and signView closes the dialog.
        tapRow(rows, 2);
        assertTrue(withListener.isShowing());
        assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.selectIconView).getVisibility());
        withListener.findViewById(R.id.signView).performClick();
        assertFalse(withListener.isShowing());

        // Without a listener, tapping a row closes the dialog.
        ListDialog plain = new ListDialog(activity, null);
        plain.show(new String[]{"x"}, 0);
        tapRow(plain.findViewById(R.id.listView), 0);
        assertFalse(plain.isShowing());
    }
}
