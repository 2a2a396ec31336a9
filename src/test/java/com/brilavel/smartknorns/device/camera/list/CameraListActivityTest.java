/*
 * Drives the camera list screen through the app as a user would, against cloud and camera data
 * rebuilt from SEED. open goes from the home screen's camera entry into CameraListActivity, row
 * forces a layout so RecyclerView rows exist, and text and image read a row's label or the
 * resource id behind an icon. setPassword chains the list, the full-screen preview and the lock
 * screen's dialog to set a video password, and the playback tests call it before a camera can play
 * inline. The tests cover row states, the empty list, inline playback, turning a camera off and
 * adding a camera.
 */
package com.brilavel.smartknorns.device.camera.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.seojin.uiot.R;
import com.v2.clsdk.CameraSdk;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerView;
import com.v2.clsdk.player.PlayerStateDelegate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class CameraListActivityTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        // Cloud, camera data and sign-in are all rebuilt from SEED before each test, so the row
        // order and states asserted below come from that seed.
        cloud = startCloud(SEED);
        seedCameras(SEED);
        signIn();
    }

    private CameraListActivity open() {
        // Launches home, then builds the list from the intent that home's camera entry started, so
        // the list gets the same extras as in the app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cameraEntryView).performClick();
        return Robolectric.buildActivity(CameraListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View row(CameraListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.cameraListView);
        // Without a measure and layout pass no holders are bound, and
        // findViewHolderForAdapterPosition would return null for the next line to dereference.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden label counts as empty text, so tests can assert "" for a status that is not
        // shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static int image(View row, int id) {
        // Reads the resource id the drawable was created from through Robolectric's shadow, so
        // icons compare directly against R.mipmap constants.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Sets the locked camera's video password as a user does: play it, settings on the full-screen preview, the initial password, then a new one. */
    private void setPassword(CameraListActivity list, int position) {
        row(list, position).findViewById(R.id.playButton).performClick();
        Intent live = shadowOf(list).getNextStartedActivity();
        KCameraLivePreviewActivity player = Robolectric.buildActivity(KCameraLivePreviewActivity.class, live).setup().get();
        assertEquals(1, player.getPlayerView().getPlayerController().getState());
        player.findViewById(R.id.settingsView).performClick();
        Intent lock = shadowOf(player).getNextStartedActivity();
        assertEquals(CameraLockActivity.ACTION_CAMERA_LOCK_INIT_IN_SETTING, lock.getAction());
        // The lock screen must open for the same camera the preview was started with.
        assertEquals(live.getStringExtra("deviceId"), lock.getStringExtra("deviceId"));
        CameraLockActivity screen = Robolectric.buildActivity(CameraLockActivity.class, lock).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.inputPd);
        TextView error = dialog.findViewById(R.id.errorMsgView);
        // Each step is {input, expected error text}, where "" means the entry was accepted. After
        // "12345678" passes, the dialog title is expected to switch to modifying the password, and
        // the two later entries are rejected with the incorrect-password text.
        String[][] steps = {{"", app.getString(R.string.camera_video_pd_not_null)}, {"1234", app.getString(R.string.camera_video_pd_error)},
                {"87654321", app.getString(R.string.camera_video_pd_error)}, {"12345678", ""},
                {"abc!2345", app.getString(R.string.camera_video_incorrect_pd)}, {"abc", app.getString(R.string.camera_video_incorrect_pd)}};
        for (String[] step : steps) {
            input.setText(step[0]);
            dialog.findViewById(R.id.okBtn).performClick();
            // The input is passed as the assertion message, so a failure names the step that
            // broke.
            assertEquals(step[0], step[1], error.getText().toString());
        }
        assertEquals(app.getString(R.string.modify_video_pd), ((TextView) dialog.findViewById(R.id.titleView)).getText().toString());
        input.setText("abcd2345");
        dialog.findViewById(R.id.okBtn).performClick();
        // Idles half a second of main-looper time so work posted after the final OK can run before
        // checking that the lock screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowsShowEachCamerasStateAndSkipCamerasWithoutARoom() {
        CameraListActivity list = open();
        RecyclerView rows = list.findViewById(R.id.cameraListView);
        // Five camera ids are deleted further down, but only four rows are listed here.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Front door camera", text(row(list, 0), R.id.cameraNameView));
        assertEquals("Living room", text(row(list, 0), R.id.roomNameView));
        // Row 0 is locked: it shows no status text, and its play button carries the lock icon.
        assertEquals("", text(row(list, 0), R.id.cameraStatusView));
        assertEquals(R.mipmap.camera_lock, image(row(list, 0), R.id.playButton));
        assertEquals(app.getString(R.string.camera_status_no_auth), text(row(list, 1), R.id.cameraStatusView));
        assertEquals(R.mipmap.ic_common_nopermission_l, image(row(list, 1), R.id.playButton));
        assertEquals(app.getString(R.string.camera_status_offline), text(row(list, 2), R.id.cameraStatusView));
        assertEquals(app.getString(R.string.camera_status_sleep_model), text(row(list, 3), R.id.cameraStatusView));
        // Row 3 shows the default room name string instead of a room of its own.
        assertEquals(app.getString(R.string.room_management_room_name_default), text(row(list, 3), R.id.roomNameView));

        // Deleting every seeded camera shortcut lets a freshly opened list show its empty view and
        // its add entry.
        for (String camera : new String[]{"cam-0001", "cam-0002", "cam-0003", "cam-0004", "cam-0005"}) {
            ShortcutDao.deleteShortcut(app, camera);
        }
        CameraListActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noCameraDeviceRootView).getVisibility());
        empty.findViewById(R.id.addCameraDeviceView).performClick();
        assertEquals(AddNewDevicesActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterThePasswordSetFromThePreviewACameraPlaysInlineAndCanBeTurnedOff() throws Exception {
        CameraListActivity list = open();
        // Once the password is set, row 0's play button shows the play icon instead of the lock.
        setPassword(list, 0);
        View row = row(list, 0);
        assertEquals(R.mipmap.btn_camera_play, image(row, R.id.playButton));
        row.findViewById(R.id.playButton).performClick();
        LinearLayout playerRoot = row.findViewById(R.id.playerRootView);
        assertTrue(playerRoot.getChildAt(0) instanceof CLXPlayerView);
        // After idling, the loading view is hidden, and the inline player is expected to start
        // muted with volume 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row.findViewById(R.id.loadingView).getVisibility());
        CLXPlayerController controller = ((CLXPlayerView) playerRoot.getChildAt(0)).getPlayerController();
        assertEquals(0f, controller.getVolume(), 0);

        assertEquals(View.VISIBLE, row.findViewById(R.id.alertWindowView).getVisibility());
        row.findViewById(R.id.alertWindowView).performClick();
        // The alert window leads to camera setup, which links to the same lock screen for cam-0001
        // and holds the power switch.
        CameraSetupActivity setup = Robolectric.buildActivity(CameraSetupActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        setup.findViewById(R.id.videoPasswordView).performClick();
        Intent lock = shadowOf(setup).getNextStartedActivity();
        assertEquals(CameraLockActivity.ACTION_CAMERA_LOCK_INIT_IN_SETTING, lock.getAction());
        assertEquals("cam-0001", lock.getStringExtra("deviceId"));
        Switch power = setup.findViewById(R.id.cameraPowerView);
        assertTrue(power.isChecked());
        power.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching power off must leave the SDK reporting device status 4 and the row showing the
        // turned-off text.
        assertEquals(4, CameraSdk.getCamera("cam-0001").getDeviceStatus());
        assertEquals(app.getString(R.string.camera_turned_off), text(row, R.id.cameraPlayerStatusView));

        // Clicking the row stops inline playback and brings the play button back; the controller
        // captured earlier is then checked for release.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.playButton).getVisibility());
        // the stopped player stays released when its camera comes online
        await(() -> controller.getState() == PlayerStateDelegate.STATE_RELEASED);
        CameraSdk.setOnline("cam-0001", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerStateDelegate.STATE_RELEASED, controller.getState());
    }

    @Test
    public void anAddedCameraShowsOnlineAndOnlyOneCameraPlaysAtATime() throws Exception {
        CameraListActivity list = open();
        // The add screen's finish is awaited on the main thread, after which the cloud state must
        // contain the new camera's name.
        list.findViewById(R.id.addCameraDeviceView).performClick();
        AddNewDevicesActivity add = Robolectric.buildActivity(AddNewDevicesActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.cameraIdInput)).setText("cam-0006");
        ((EditText) add.findViewById(R.id.cameraNameInput)).setText("Porch camera");
        add.findViewById(R.id.addBtn).performClick();
        awaitMain(add::isFinishing);
        assertTrue(cloud.state().toString().contains("Porch camera"));
        // Idles half a second so the list can refresh to five rows, with the new camera last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rows = list.findViewById(R.id.cameraListView);
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Porch camera", text(row(list, 4), R.id.cameraNameView));
        assertTrue(CameraSdk.getCamera("cam-0006").isOnline());

        setPassword(list, 0);
        setPassword(list, 4);
        // A fresh list reflects both passwords. Tapping row 0 and then row 4 must leave only row 4
        // playing: its play button is hidden and row 0's is visible again.
        CameraListActivity again = open();
        row(again, 0).findViewById(R.id.playButton).performClick();
        row(again, 4).findViewById(R.id.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.playButton).getVisibility());
        assertEquals(View.GONE, row(again, 4).findViewById(R.id.playButton).getVisibility());
        assertFalse(again.isFinishing());
    }
}
