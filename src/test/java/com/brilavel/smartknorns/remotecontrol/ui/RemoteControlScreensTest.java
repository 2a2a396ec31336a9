/*
 * Robolectric tests of the remote-control screens, run against cloud and gateway fakes seeded from
 * SEED with the user signed in. Each screen is reached through the intent its home-screen entry
 * starts, and it is used only after some view in it carries a DeviceKeyVO tag, which shows its
 * keys have loaded. A key press is checked by waiting for its exact command string among the
 * gateway's sends. Renames, replacements and removals are checked in cloud.state() and through
 * ShortcutDao. The menu helper from the base class picks a header-menu item by its string id.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.widget.MenuPopupWindow;
import com.seojin.uiot.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RemoteControlScreensTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        cloud = startCloud(SEED);
        gateway = startGateway(SEED);
        signIn();
    }

    /** Opens a remote from the home screen and waits for its keys. */
    private <T extends Activity> T open(Class<T> screen, String name) throws InterruptedException {
        // Tapping the named home entry gives the intent the home screen would start.
        return open(screen, tapOnHome(name));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        // Stops early if the home entry leads to a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Keys arrive asynchronously, so the screen is returned only once its decor view holds a
        // key-tagged view.
        awaitMain(() -> hasKey(activity.getWindow().getDecorView()));
        return activity;
    }

    /** Whether the remote's keys have arrived: a button carries its key. */
    private static boolean hasKey(View view) {
        // A depth-first walk of the view tree that stops at the first view tagged with a key.
        if (view.getTag() instanceof com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasKey(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void awaitSend(String send) throws InterruptedException {
        // Waits until the gateway has received this exact command. The first field is ir or rf and
        // the second is the remote's id.
        await(() -> gateway.sends().contains(send));
    }

    private JSONObject remote(String id) throws Exception {
        // Reads a remote's record as the cloud fake stores it under "remotes".
        return cloud.state().getJSONObject("remotes").getJSONObject(id);
    }

    @Test
    public void tvSendsActiveKeysAndItsNumberAndMediaPads() throws Exception {
        DeviceTVActivity tv = open(DeviceTVActivity.class, "TV");
        assertEquals("TV", ((TextView) tv.findViewById(R.id.commonheadertitle)).getText().toString());
        View power = tv.findViewById(R.id.btn_rc_power_on);
        View signal = tv.findViewById(R.id.btn_rc_signal);
        // Power starts activated and signal does not. Tapping the inactive signal key sends
        // nothing, so only the power command reaches the gateway.
        assertTrue(power.isActivated());
        assertFalse(signal.isActivated());
        signal.performClick();
        power.performClick();
        awaitSend("ir#rc-1#tv-a-power_on");
        assertEquals(1, gateway.sends().size());

        tv.findViewById(R.id.btn_rc_num).performClick();
        // The number pad opens as a popup, and its cancel button dismisses it.
        PopupWindow numbers = shadowOf(app).getLatestPopupWindow();
        assertTrue(numbers.isShowing());
        numbers.getContentView().findViewById(R.id.btn_rc_num_7).performClick();
        awaitSend("ir#rc-1#tv-a-num_7");
        numbers.getContentView().findViewById(R.id.btn_rc_num_cancel).performClick();
        assertFalse(numbers.isShowing());

        tv.findViewById(R.id.btn_rc_media).performClick();
        PopupWindow media = shadowOf(app).getLatestPopupWindow();
        media.getContentView().findViewById(R.id.btn_rc_media_pause).performClick();
        awaitSend("ir#rc-1#tv-a-media_pause");
        // The media popup uses the same cancel id as the number pad.
        media.getContentView().findViewById(R.id.btn_rc_num_cancel).performClick();
        assertFalse(media.isShowing());
    }

    @Test
    public void stbMoreListsTheKeysWithoutAPanelButton() throws Exception {
        DeviceSTBActivity stb = open(DeviceSTBActivity.class, "Set-top box");
        stb.findViewById(R.id.btn_rc_num).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_rc_num_12).performClick();
        awaitSend("ir#rc-2#stb-a-num_12");

        // More starts the key list with the keys this panel has no button for; for this box that
        // is only Guide.
        stb.findViewById(R.id.btn_rc_more).performClick();
        Intent more = shadowOf(stb).getNextStartedActivity();
        RCButtonsListActivity list = Robolectric.buildActivity(RCButtonsListActivity.class, more).setup().get();
        ListView keys = list.findViewById(R.id.keyListView);
        assertEquals(1, keys.getCount());
        assertEquals("Guide", keys.getItemAtPosition(0));
        // Tapping a row sends that key's code.
        keys.performItemClick(null, 0, 0);
        awaitSend("ir#rc-2#stb-a-guide");
    }

    @Test
    public void dvdCustomKeysAreSentButRefusedToASharedUser() throws Exception {
        DeviceDVDActivity dvd = open(DeviceDVDActivity.class, "DVD player");
        dvd.findViewById(R.id.btn_rc_media_play).performClick();
        awaitSend("ir#rc-3#dvd-a-media_play");
        // Custom also starts the key list, but this list loads the remote's own keys
        // asynchronously, so the test waits for the row.
        dvd.findViewById(R.id.btn_rc_custom).performClick();
        RCButtonsListActivity list = Robolectric.buildActivity(RCButtonsListActivity.class,
                shadowOf(dvd).getNextStartedActivity()).setup().get();
        ListView keys = list.findViewById(R.id.keyListView);
        awaitMain(() -> keys.getCount() == 1);
        assertEquals("Repeat", keys.getItemAtPosition(0));
        keys.performItemClick(null, 0, 0);
        awaitSend("ir#rc-3#dvd-custom-repeat");

        // The isShare extra marks the remote as shared with this user. The custom key is then
        // refused with a toast, nothing is started and the header's right button is hidden.
        Intent shared = new Intent(tapOnHome("DVD player")).putExtra("isShare", true);
        DeviceDVDActivity sharedDvd = Robolectric.buildActivity(DeviceDVDActivity.class, shared).setup().get();
        // Clears the activities started so far, so the null check below sees only what the custom
        // key would start.
        shadowOf(app).clearNextStartedActivities();
        sharedDvd.findViewById(R.id.btn_rc_custom).performClick();
        assertEquals(app.getString(R.string.toast_no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sharedDvd).getNextStartedActivity());
        assertEquals(View.GONE, sharedDvd.findViewById(R.id.commonheaderrightbtn).getVisibility());

        // the set-top box, TV box and fan refuse a shared user the same way
        for (String name : new String[]{"Set-top box", "TV box", "Fan"}) {
            Intent other = new Intent(tapOnHome(name)).putExtra("isShare", true);
            // The screen class is read from the intent the home entry builds, so one loop covers
            // several screen types.
            Activity screen = Robolectric.buildActivity(Class.forName(other.getComponent().getClassName()).asSubclass(Activity.class), other).setup().get();
            screen.findViewById(R.id.btn_rc_custom).performClick();
            assertNull(name, shadowOf(screen).getNextStartedActivity());
            assertEquals(name, View.GONE, screen.findViewById(R.id.commonheaderrightbtn).getVisibility());
        }
    }

    @Test
    public void tvBoxRenameGoesToTheCloudAndTheHeader() throws Exception {
        DeviceTVBoxActivity box = open(DeviceTVBoxActivity.class, "TV box");
        box.findViewById(R.id.btn_rc_ok).performClick();
        awaitSend("ir#rc-4#tvbox-a-ok");
        // Renaming from the header menu opens a dialog. Saving it updates the header title, the
        // local shortcut and the shortcut list held by the cloud.
        menu(box, R.string.modify_device_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputView)).setText("Living room box");
        dialog.findViewById(R.id.saveBtn).performClick();
        TextView title = (TextView) box.findViewById(R.id.commonheadertitle);
        // The title changes only after the save completes, so the test waits for it.
        awaitMain(() -> title.getText().toString().equals("Living room box"));
        assertEquals("Living room box", ShortcutDao.getShortCutModelByDeviceId(app, "rc-4").getTitle());
        JSONArray shortcuts = cloud.state().getJSONObject("data").getJSONObject("1001").getJSONArray("shortcuts");
        assertTrue(shortcuts.toString().contains("\"title\":\"Living room box\""));
    }

    @Test
    public void fanReplaceTriesCodeSetsAndKeepsOne() throws Exception {
        DeviceFanActivity fan = open(DeviceFanActivity.class, "Fan");
        // Replacing the remote closes this screen and starts the same screen with the extra match
        // set to true.
        menu(fan, R.string.menu_replace_remote);
        assertTrue(fan.isFinishing());
        Intent matchIntent = shadowOf(fan).getNextStartedActivity();
        assertTrue(matchIntent.getBooleanExtra("match", false));
        DeviceFanActivity match = open(DeviceFanActivity.class, matchIntent);
        TextView setTitle = (TextView) match.findViewById(R.id.matchTitleView);
        assertEquals("Code set 1 of 2", setTitle.getText().toString());
        // In match mode, Next moves from set 1 to set 2, and keys pressed after that send set b's
        // codes.
        match.findViewById(R.id.matchNextBtn).performClick();
        assertEquals("Code set 2 of 2", setTitle.getText().toString());
        match.findViewById(R.id.btn_rc_power).performClick();
        awaitSend("ir#rc-5#fan-b-power");
        // Keeping the set stores it as the remote's codeSet in the cloud. The normal screen is
        // then started, and it goes on sending with the kept set.
        match.findViewById(R.id.matchKeepBtn).performClick();
        awaitMain(match::isFinishing);
        assertEquals("fan-b", remote("rc-5").getString("codeSet"));
        DeviceFanActivity kept = open(DeviceFanActivity.class, shadowOf(match).getNextStartedActivity());
        kept.findViewById(R.id.btn_rc_timer).performClick();
        awaitSend("ir#rc-5#fan-b-timer");
    }

    @Test
    public void lightRemoveDeletesTheDeviceAfterConfirming() throws Exception {
        DeviceLightActivity light = open(DeviceLightActivity.class, "Ceiling light");
        light.findViewById(R.id.btn_rc_num_3).performClick();
        awaitSend("ir#rc-6#light-a-num_3");
        // Removal asks for confirmation first. Only confirming deletes the local shortcut and the
        // remote's entry in the cloud data.
        menu(light, R.string.menu_remove_device);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMain(light::isFinishing);
        assertNull(ShortcutDao.getShortCutModelByDeviceId(app, "rc-6"));
        assertFalse(cloud.state().getJSONObject("data").toString().contains("\"rc-6\""));
    }

    @Test
    public void garageSendsByRadio() throws Exception {
        DeviceGarageActivity garage = open(DeviceGarageActivity.class, "Garage door");
        garage.findViewById(R.id.openButton).performClick();
        // The garage door sends over rf instead of ir.
        awaitSend("rf#rc-7#garage-a-open");
        garage.findViewById(R.id.closeButton).performClick();
        // The close button is not left activated after a tap.
        assertFalse(garage.findViewById(R.id.closeButton).isActivated());
    }

    @Test
    public void universalLaysOutItsKeysAndEditingAddsALearnedKey() throws Exception {
        DeviceUniversalActivity universal = open(DeviceUniversalActivity.class, "Universal remote");
        FrameLayout grid = (FrameLayout) universal.findViewById(R.id.layout_buttons);
        // Universal keys are laid out as labelled views in a FrameLayout, so they are found by
        // their label.
        findButton(grid, "Lamp on").performClick();
        awaitSend("ir#rc-8#uni-lamp-on");

        menu(universal, R.string.menu_edit_universal);
        Intent edit = shadowOf(universal).getNextStartedActivity();
        // Editing starts the panel with the gateway's MAC as the deviceMac extra.
        assertEquals("28-d9-8a-00-00-01", edit.getStringExtra("deviceMac"));
        RCUniversalPanelActivity panel = Robolectric.buildActivity(RCUniversalPanelActivity.class, edit).setup().get();
        FrameLayout cells = panel.findViewById(R.id.panelGridView);
        awaitMain(() -> findButton(cells, "Lamp off") != null);
        cells.getChildAt(5).performClick(); // row 2, column 2
        Dialog name = ShadowDialog.getLatestDialog();
        // Save stays disabled until a name has been typed.
        assertFalse(name.findViewById(R.id.saveBtn).isEnabled());
        ((EditText) name.findViewById(R.id.inputView)).setText("Heater");
        name.findViewById(R.id.saveBtn).performClick();
        awaitMain(() -> findButton(cells, "Heater") != null);
        cells.getChildAt(5).performClick();
        // Tapping the now-filled cell opens no new name dialog; the latest dialog is still the
        // earlier one.
        assertSame(name, ShadowDialog.getLatestDialog());
        // Saving the panel finishes both the panel and the universal screen. The cloud then holds
        // three keys, with the new one at x 2 and y 2.
        panel.findViewById(R.id.saveBtn).performClick();
        awaitMain(panel::isFinishing);
        assertTrue(universal.isFinishing());
        JSONArray keys = remote("rc-8").getJSONArray("keys");
        assertEquals(3, keys.length());
        assertEquals(2, keys.getJSONObject(2).getInt("x"));
        assertEquals(2, keys.getJSONObject(2).getInt("y"));

        DeviceUniversalActivity reopened = open(DeviceUniversalActivity.class, "Universal remote");
        View heater = findButton((FrameLayout) reopened.findViewById(R.id.layout_buttons), "Heater");
        heater.performClick();
        // The new key sends a learned code that is not known in advance. The test therefore waits
        // for a second send and checks only its prefix.
        await(() -> gateway.sends().size() == 2);
        assertTrue(gateway.sends().get(1).startsWith("ir#rc-8#learned-"));
    }

    /**
     * Returns the first view whose text matches, or null when none does. The match ignores case
     * and accepts a substring, so a label should be unique in the grid.
     */
    private static View findButton(FrameLayout grid, String text) {
        ArrayList<View> found = new ArrayList<>();
        grid.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void menuPopupWindowHandsOnATappedRowAndLeavesAHiddenOneBlank() {
        // A plain Activity is enough to host the popup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MenuPopupWindow.ItemMenu> items = new ArrayList<>();
        // The boolean chooses whether a row shows its title; the row given false is left with an
        // empty title.
        items.add(new MenuPopupWindow.ItemMenu(R.drawable.header_button, R.string.modify_device_name, true, "rename"));
        items.add(new MenuPopupWindow.ItemMenu(R.drawable.header_button, R.string.menu_remove_device, false, "remove"));
        MenuPopupWindow menu = new MenuPopupWindow(activity, items);
        ArrayList<String> tapped = new ArrayList<>();
        menu.setOnItemClickListener(item -> tapped.add(item.getType()));
        menu.show(new View(activity));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        androidx.recyclerview.widget.RecyclerView list = popup.getContentView().findViewById(R.id.menuListRV);
        // The list has no row children until it has been measured and laid out.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.titleMenuTV)).getText().toString());
        // A tapped row hands its item to the listener, which records the item's type, and the
        // popup is dismissed.
        list.getChildAt(0).performClick();
        assertEquals(List.of("rename"), tapped);
        assertFalse(popup.isShowing());
    }
}
