/*
 * Robolectric tests of the feedback form, run against a cloud fake seeded from SEED with the user
 * signed in before each test. Each form is opened from the intent the home screen's feedback entry
 * starts, so it gets the same extras a user's tap would give. The first test follows a draft: it
 * survives closing the form, is sent with its photos, is then cleared, and reopens read-only from
 * the history list. The second test covers a failed commit, the settings offer after denied
 * permissions, and the camera path once permissions are granted. The last test checks the name
 * rules in StringUtils.
 */
package com.brilavel.smartknorns.module.user.suggested_feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.commonutil.StringUtils;
import com.brilavel.smartknorns.module.user.feedback_list.FeedbackListActivity;
import com.seojin.uiot.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class AddSuggestedFeedbackActivityTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        // The form sends to this cloud. The second test stops it so that the commit fails.
        cloud = startCloud(SEED);
        signIn();
    }

    /**
     * The cast means the id must name a TextView or a subclass such as EditText.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds and sets up the home screen, taps its feedback entry and returns the intent that tap
     * started.
     */
    private Intent fromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.feedbackEntryView).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Picks a photo file from the "gallery", as the picker hands it back. */
    private void addPhoto(AddSuggestedFeedbackActivity form, String name) throws Exception {
        // Each file holds its own name as bytes, so two photos never have the same content.
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(name.getBytes());
        }
        RecyclerView grid = form.findViewById(R.id.photoListView);
        // A RecyclerView creates no view holders until it has been measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The last cell is the add tile. Tapping it shows a chooser, and item 1 of that chooser
        // starts a GET_CONTENT picker.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1);
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Returning the file Uri as the picker's result adds the photo to the list ahead of the
        // add tile.
        shadowOf(form).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void newFeedbackKeepsADraftAndIsSentWithItsPhotos() throws Exception {
        // With both permissions granted beforehand, tapping the add tile in addPhoto goes straight
        // to the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AddSuggestedFeedbackActivity> controller = Robolectric.buildActivity(AddSuggestedFeedbackActivity.class, fromHome()).setup();
        AddSuggestedFeedbackActivity form = controller.get();
        // The contact field opens already filled in with a number.
        assertEquals("5551234567", text(form, R.id.contactInputView));
        form.findViewById(R.id.labelRootView).performClick();
        // Item 1 of the label chooser is "Device". The same choice is sent later as reportType 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Device", text(form, R.id.questionDescView));
        EditText content = form.findViewById(R.id.contentInputView);
        content.setText("  lamp ");
        // The counter shows 4 for "  lamp ", so it counts the trimmed text against a limit of 300.
        // Four characters also leave the commit button disabled.
        assertEquals("4/300", text(form, R.id.inputCountView));
        assertFalse(form.findViewById(R.id.commitBtn).isEnabled());
        content.setText("The lamp flickers");
        assertTrue(form.findViewById(R.id.commitBtn).isEnabled());
        addPhoto(form, "one.jpg");
        addPhoto(form, "two.jpg");
        // Two photos plus the add tile make three entries.
        assertEquals(3, form.mAdapter.getList().size());

        // Backing out finishes the form. The reopened form gets back its text, label and photos,
        // so the draft outlives the activity.
        form.findViewById(R.id.baseBackView).performClick();
        assertTrue(form.isFinishing());
        AddSuggestedFeedbackActivity again = Robolectric.buildActivity(AddSuggestedFeedbackActivity.class, fromHome()).setup().get();
        assertEquals("The lamp flickers", text(again, R.id.contentInputView));
        assertEquals("Device", text(again, R.id.questionDescView));
        assertEquals(3, again.mAdapter.getList().size());
        // In the restored list the add tile is still last, at index 2.
        assertTrue(again.mAdapter.getList().get(2).isDefault());

        again.findViewById(R.id.commitBtn).performClick();
        // The commit runs asynchronously, so the test waits on the main looper until the form
        // finishes.
        awaitMain(again::isFinishing);
        JSONObject sent = cloud.state().getJSONArray("feedback").getJSONObject(0);
        assertEquals(2, sent.getInt("reportType"));
        // Only the two photos are sent; the add tile is not.
        assertEquals(2, sent.getJSONArray("photos").length());
        // After a successful send the draft is cleared, so a new form starts empty.
        AddSuggestedFeedbackActivity fresh = Robolectric.buildActivity(AddSuggestedFeedbackActivity.class, fromHome()).setup().get();
        assertEquals("", text(fresh, R.id.contentInputView));

        // the history lists it; the entry opens read-only with its photos
        fresh.findViewById(R.id.baseRightView).findViewWithTag("feedback_btn").performClick();
        // The header's feedback button starts the history list. Its entries load asynchronously,
        // so the test waits for exactly one.
        FeedbackListActivity history = Robolectric.buildActivity(FeedbackListActivity.class, shadowOf(fresh).getNextStartedActivity()).setup().get();
        ListView entries = history.findViewById(R.id.entryListView);
        awaitMain(() -> entries.getAdapter() != null && entries.getCount() == 1);
        entries.performItemClick(null, 0, 0);
        // Opening a history entry reuses the form in view mode. The text shows in contentView, the
        // input is hidden, the contact field is disabled and there is no add tile, so the list
        // holds only the two photos.
        AddSuggestedFeedbackActivity view = Robolectric.buildActivity(AddSuggestedFeedbackActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("The lamp flickers", text(view, R.id.contentView));
        assertEquals(View.GONE, view.findViewById(R.id.contentInputView).getVisibility());
        assertFalse(view.findViewById(R.id.contactInputView).isEnabled());
        assertEquals(2, view.mAdapter.getList().size());
    }

    @Test
    public void aFailedCommitKeepsTheInputARefusedPermissionOffersTheSettingsAndTheCameraTakesAPhoto() throws Exception {
        // No permissions are granted in this test, unlike the first.
        AddSuggestedFeedbackActivity form = Robolectric.buildActivity(AddSuggestedFeedbackActivity.class, fromHome()).setup().get();
        ((EditText) form.findViewById(R.id.contentInputView)).setText("The app is slow");
        cloud.stop();
        cloud = null;
        // With the cloud stopped, the commit fails. The button is enabled again, the form stays
        // open and its text is kept.
        form.findViewById(R.id.commitBtn).performClick();
        awaitMain(() -> form.findViewById(R.id.commitBtn).isEnabled());
        assertFalse(form.isFinishing());
        assertEquals("The app is slow", text(form, R.id.contentInputView));

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result is passed in directly, as the system dialog would pass it. Two denials lead
        // to a dialog offering the app's settings.
        form.onRequestPermissionsResult(10, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_request_permission_title), shadowOf(settings).getTitle().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button posted before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(form).getNextStartedActivity().getAction());

        // granted: the camera writes the photo through a content Uri that it may write to (DCIM
        // lies in the external storage root, as on a device)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        form.onRequestPermissionsResult(10, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once permissions are granted the chooser appears. Item 0 starts the camera, which gets a
        // content Uri as EXTRA_OUTPUT along with write permission on it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // A null data intent is enough because the camera wrote to the Uri it was given. The list
        // then holds one photo plus the add tile.
        shadowOf(form).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertEquals(2, form.mAdapter.getList().size());
    }

    @Test
    public void stringRulesForNames() {
        // Only letters and digits pass, so the space makes the second string fail.
        assertTrue(StringUtils.isNumberAndZimu("abc12345"));
        assertFalse(StringUtils.isNumberAndZimu("abc 123"));
        // A surrogate-pair emoji and a single-char symbol both count as emoji, while CJK letters
        // do not.
        assertTrue(StringUtils.containsEmoji("Mom\uD83D\uDE00"));
        assertTrue(StringUtils.containsEmoji("sun\u2600"));
        assertFalse(StringUtils.containsEmoji("爸爸"));
        assertTrue(StringUtils.containsSpecial("A$B"));
        // Spaces and hyphens are not special characters, but '$' is.
        assertFalse(StringUtils.containsSpecial("Little Tom-2"));
    }
}
