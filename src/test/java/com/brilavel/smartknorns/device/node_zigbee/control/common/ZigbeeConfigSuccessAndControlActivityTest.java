/*
 * Covers the Zigbee device screen in three modes: editing, add-success, and a read-only shared
 * mode. Cloud and gateway stubs are built from SEED before each test. Screens open from intents
 * made by tapOnHome, by the add-devices screen, or by hand with extras such as is_from_config,
 * device, deviceId, isShare and shareId. pickRoom plays out the room-picker round trip. Results
 * are checked in ShortcutDao, ShortCutManager, the cloud state and the home list.
 */
package com.brilavel.smartknorns.device.node_zigbee.control.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.MainActivityTest;
import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.house.room_management.RoomListActivity;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.seojin.uiot.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ZigbeeConfigSuccessAndControlActivityTest extends AppTestCase {
    /**
     * Device ids join the gateway MAC, a node id and a last field with #; the node part is what
     * gateway.node is queried by.
     */
    private static final String SWITCH = "28-d9-8a-00-00-01#00158D0001A2B3C7#1A2E";
    private static final String PLUG = "28-d9-8a-00-00-01#00158D0001A2B3C4#1A2B";

    @Before
    public void setUp() throws Exception {
        cloud = startCloud(SEED);
        gateway = startGateway(SEED);
        signIn();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a room in RoomListActivity and hands its result back. */
    private void pickRoom(ZigbeeConfigSuccessAndControlActivity edit, String name) {
        edit.findViewById(R.id.deviceRoomRootView).performClick();
        // The picker is started for a result, and this intent is kept so the result can be
        // delivered back against it.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        RoomListActivity rooms = Robolectric.buildActivity(RoomListActivity.class, pick).setup().get();
        ListView list = rooms.findViewById(R.id.entryListView);
        for (int i = 0; i < list.getCount(); i++) {
            // Clicks each row equal to name; if none matches, nothing is clicked but the picker's
            // result is still handed back.
            if (list.getItemAtPosition(i).equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        // Robolectric does not route results between built activities, so the picker's result code
        // and intent are passed to the screen by hand.
        shadowOf(edit).receiveResult(pick, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
    }

    @Test
    public void editingAWallSwitchSavesNameIconAndRoom() throws Exception {
        ZigbeeConfigSuccessAndControlActivity edit = Robolectric.buildActivity(ZigbeeConfigSuccessAndControlActivity.class,
                tapOnHome("Dimmer switch")).setup().get();
        // Opened from an existing home row, the screen shows the edit title with the stored name
        // and the default room.
        assertEquals(app.getString(R.string.edit_device), text(edit, R.id.commonheadertitle));
        assertEquals("Dimmer switch", text(edit, R.id.deviceNameView));
        assertEquals("Default room", text(edit, R.id.deviceRoomNameView));
        // The test button is expected to switch the node on at the gateway.
        edit.findViewById(R.id.testView).performClick();
        await(() -> gateway.node("00158D0001A2B3C7").get("switch").equals("on"));

        RecyclerView icons = edit.findViewById(R.id.iconListView);
        icons.measure(0, 0);
        // Layout binds the four icon rows; tapping index 1 swaps the light-bulb default for the
        // lamp icon.
        icons.layout(0, 0, 1000, 200);
        assertEquals(4, icons.getAdapter().getItemCount());
        assertEquals(R.mipmap.ic_common_light_bulb, edit.getMIconId());
        icons.getChildAt(1).performClick();
        assertEquals(R.mipmap.ic_common_lamp, edit.getMIconId());

        edit.findViewById(R.id.deviceNameRootView).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.inputView)).setText("Hall switch");
        name.findViewById(R.id.saveBtn).performClick();
        assertEquals("Hall switch", text(edit, R.id.deviceNameView));
        pickRoom(edit, "Bedroom");
        assertEquals("Bedroom", text(edit, R.id.deviceRoomNameView));

        // Saving must store the icon by its resource name, room id 2 for Bedroom, and the new
        // title in the cloud.
        edit.findViewById(R.id.commonheaderrightbtn).performClick();
        awaitMain(edit::isFinishing);
        assertEquals("ic_common_lamp", ShortcutDao.getShortCutModelByDeviceId(app, SWITCH).getIcon());
        assertEquals("2", ShortCutManager.getInstance().getDeviceShortCutVOById(SWITCH, false).getRoomId());
        assertTrue(cloud.state().getJSONObject("data").toString().contains("\"title\":\"Hall switch\""));
        // Marks the shortcut as open locally, so the reopened screen can be checked for the on
        // label.
        ShortcutModel on = ShortcutDao.getShortCutModelByDeviceId(app, SWITCH);
        on.setIsOn("open");
        ShortcutDao.updateShortcut(app, on);

        ZigbeeConfigSuccessAndControlActivity reopened = Robolectric.buildActivity(ZigbeeConfigSuccessAndControlActivity.class,
                tapOnHome("Hall switch")).setup().get();
        assertEquals("Bedroom", text(reopened, R.id.deviceRoomNameView));
        assertEquals(R.mipmap.ic_common_lamp, reopened.getMIconId());
        assertEquals(app.getString(R.string.common_on_upcase), text(reopened, R.id.switchView));
    }

    @Test
    public void aJoinedNodeIsAddedFromHomeAndSavedInTheAddSuccessScreen() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.addDeviceEntryView).performClick();
        AddNewDevicesActivity add = Robolectric.buildActivity(AddNewDevicesActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        ListView nodes = add.findViewById(R.id.nodeListView);
        // The seeded gateway offers one joined node; picking it closes the add screen and starts
        // the add-success screen.
        assertEquals(1, nodes.getCount());
        assertEquals("Porch switch", nodes.getItemAtPosition(0));
        nodes.performItemClick(null, 0, 0);
        awaitMain(add::isFinishing);
        ZigbeeConfigSuccessAndControlActivity added = Robolectric.buildActivity(ZigbeeConfigSuccessAndControlActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.add_success), text(added, R.id.commonheadertitle));
        assertEquals(R.mipmap.ic_common_light_bulb, added.getMIconId());
        assertEquals("Light", text(added, R.id.deviceNameView));
        pickRoom(added, "Bedroom");
        added.findViewById(R.id.commonheaderrightbtn).performClick();
        awaitMain(added::isFinishing);
        // Home then lists the device as its name and room joined by a middle dot.
        assertTrue(MainActivityTest.rows(Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.deviceListView)).contains("Light  ·  Bedroom"));
        assertTrue(cloud.state().getJSONObject("data").toString().contains("\"title\":\"Light\""));
    }

    @Test
    public void addSuccessUsesTheIconNameFallsBackToTheDefaultRoomAndDeletes() throws Exception {
        // is_from_config opens the add-success mode with the plug's shortcut passed whole; the
        // device info section is hidden there.
        Intent intent = new Intent(app, ZigbeeConfigSuccessAndControlActivity.class).putExtra("is_from_config", true)
                .putExtra("device", ShortCutManager.getInstance().getDeviceShortCutVOById(PLUG, false));
        ZigbeeConfigSuccessAndControlActivity added = Robolectric.buildActivity(ZigbeeConfigSuccessAndControlActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.add_success), text(added, R.id.commonheadertitle));
        assertEquals(View.GONE, added.findViewById(R.id.mDeviceInfoRootView).getVisibility());
        assertEquals("Light", text(added, R.id.deviceNameView));
        pickRoom(added, "Bedroom");
        added.findViewById(R.id.deviceRoomRootView).performClick();
        // A picker result with an empty room_id must fall back to room kk01 and the default room
        // name, replacing the Bedroom choice.
        shadowOf(added).receiveResult(shadowOf(added).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("room_id", ""));
        assertEquals("kk01", added.getMRoomId());
        assertEquals("Default room", text(added, R.id.deviceRoomNameView));

        added.findViewById(R.id.deleteDeviceView).performClick();
        // Deleting needs the confirm dialog's positive button, after which the plug's shortcut is
        // gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMain(added::isFinishing);
        assertNull(ShortcutDao.getShortCutModelByDeviceId(app, PLUG));

        Intent gone = new Intent(app, ZigbeeConfigSuccessAndControlActivity.class).putExtra("deviceId", PLUG);
        // Opening by the deleted id must finish at once and show the device-deleted toast.
        Activity missing = Robolectric.buildActivity(ZigbeeConfigSuccessAndControlActivity.class, gone).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals(app.getString(R.string.toast_device_deleted), ShadowToast.getTextOfLatestToast());
        // the add-success screen closes the same way when it cannot read its device
        assertTrue(Robolectric.buildActivity(ZigbeeConfigSuccessAndControlActivity.class,
                new Intent(gone).putExtra("is_from_config", true)).setup().get().isFinishing());
    }

    @Test
    public void aSharedDeviceShowsItsStateButNoEditing() throws Exception {
        Intent intent = new Intent(app, ZigbeeConfigSuccessAndControlActivity.class).putExtra("isShare", true).putExtra("shareId", 1)
                .putExtra("deviceId", "28-d9-8a-00-00-02#00158D0001B2C3D4#2B3C");
        // A shared device still shows its off state, but every editing control in the list below
        // is hidden.
        ZigbeeConfigSuccessAndControlActivity shared = Robolectric.buildActivity(ZigbeeConfigSuccessAndControlActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.common_off_upcase), text(shared, R.id.switchView));
        for (int id : new int[]{R.id.iconSelectRootView, R.id.deviceRoomRootView, R.id.mDeleteRootView, R.id.deviceNameRootView,
                R.id.commonheaderrightbtn}) {
            assertEquals(View.GONE, shared.findViewById(id).getVisibility());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
