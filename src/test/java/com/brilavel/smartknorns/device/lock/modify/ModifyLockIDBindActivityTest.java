/*
 * Tests renaming a door-lock user and the PIN keypad dialog. doorLockUsers opens home's door-lock
 * entry, waits for its ListDialog and reads the row names after forcing a layout. open picks the
 * first user from that dialog, builds ModifyLockIDBindActivity from the intent home started, and
 * waits until the nickname list holds nine suggestions. The tests save a suggested name and find
 * it in the cloud and on home, check the toasts for invalid names and network loss, and check
 * LockDialog's length rule and back key.
 */
package com.brilavel.smartknorns.device.lock.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.widget.ListDialog;
import com.brilavel.smartknorns.widget.LockDialog;
import com.seojin.uiot.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ModifyLockIDBindActivityTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        cloud = startCloud(SEED);
        signIn();
    }

    /** Home's door-lock users entry: the names its dialog lists, with the dialog's rows. */
    private static List<String> doorLockUsers(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.doorLockEntryView).performClick();
        // The dialog appears only after main-thread work, so the helper waits until the latest
        // dialog is a ListDialog before reading rows.
        awaitMain(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Without a layout pass the RecyclerView has no children, and the loop would return an
        // empty list.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        // Reads attached children, not adapter items, so only rows laid out within the 2000-pixel
        // height are counted.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    /** Opens the first door-lock user (Dad) from the home entry. */
    private ModifyLockIDBindActivity open() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Dad", doorLockUsers(main).get(0));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        rows.getChildAt(0).findViewById(R.id.itemView).performClick();
        // Choosing a user must dismiss the dialog before the edit screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        ModifyLockIDBindActivity screen = Robolectric.buildActivity(ModifyLockIDBindActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.nickListView);
        // The nine suggestions load after setup, and the extra layout then binds rows for row() to
        // find.
        awaitMain(() -> list.getAdapter().getItemCount() == 9);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return screen;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Returns the nickname view inside a row; its parent is the clickable row, and its
        // selected state marks the chosen suggestion.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nicknameView);
    }

    @Test
    public void aRecommendedNameIsSavedToTheCloud() throws Exception {
        ModifyLockIDBindActivity screen = open();
        EditText name = screen.findViewById(R.id.nicknameView);
        RecyclerView list = screen.findViewById(R.id.nickListView);
        assertEquals("Dad", name.getText().toString());
        // The current name starts selected. Tapping row 1 must replace the text with Mom and move
        // the selection off row 0.
        assertTrue(row(list, 0).isSelected());
        ((View) row(list, 1).getParent()).performClick();
        assertEquals("Mom", name.getText().toString());
        assertTrue(row(list, 1).isSelected());
        assertFalse(row(list, 0).isSelected());
        screen.findViewById(R.id.commonheaderrightbtn).performClick();
        awaitMain(screen::isFinishing);
        // Saving writes to the first entry of the cloud's lockUsers, so home's list then reads Mom
        // and Guest with Dad gone.
        assertEquals("Mom", cloud.state().getJSONArray("lockUsers").getJSONObject(0).getString("name"));
        assertEquals(List.of("Mom", "Guest"), doorLockUsers(Robolectric.buildActivity(MainActivity.class).setup().get()));

        // Opening with a lockName equal to the stored name and saving again must close the screen
        // immediately.
        ModifyLockIDBindActivity unchanged = Robolectric.buildActivity(ModifyLockIDBindActivity.class,
                new Intent(app, ModifyLockIDBindActivity.class).putExtra("lockId", 1).putExtra("lockName", "Mom")).setup().get();
        unchanged.findViewById(R.id.commonheaderrightbtn).performClick();
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void badNamesAndNetworkFailuresShowTheirToasts() throws Exception {
        ModifyLockIDBindActivity screen = open();
        EditText name = screen.findViewById(R.id.nicknameView);
        View save = screen.findViewById(R.id.commonheaderrightbtn);
        // Each case is {input, expected toast}: blanks, an emoji, a symbol, and 25 letters against
        // the limit of 24.
        String[][] cases = {{"  ", app.getString(R.string.nick_no_empty_1430)},
                {"Mom\uD83D\uDE00", app.getString(R.string.dialog_error_input_format)},
                {"A$B", app.getString(R.string.dialog_error_input_format)},
                {"abcdefghijklmnopqrstuvwxy", app.getString(R.string.dh_rename_rule_limit, "24")}};
        for (String[] bad : cases) {
            name.setText(bad[0]);
            save.performClick();
            assertEquals(bad[1], ShadowToast.getTextOfLatestToast());
        }
        // With the cloud stopped, a valid save must fail with the network toast and keep the
        // screen open, and home's door-lock entry must show the same toast.
        cloud.stop();
        cloud = null;
        name.setText("Grandpa");
        save.performClick();
        awaitMain(() -> app.getString(R.string.toast_network_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Clears the last toast so the next wait can only pass on a new network toast from home.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.doorLockEntryView).performClick();
        awaitMain(() -> app.getString(R.string.toast_network_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lockKeypadTakesSixToTenDigits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockDialog dialog = new LockDialog(activity);
        List<String> pins = new ArrayList<>();
        dialog.setOnSureClickListener(pins::add);
        dialog.show();
        // Keys for digits 1 to 8 in order, so tapping them all builds 12345678.
        int[] keys = {R.id.oneBtn, R.id.twoBtn, R.id.threeBtn, R.id.fourBtn, R.id.fiveBtn, R.id.sixBtn, R.id.sevenBtn, R.id.eightBtn};
        for (int i = 0; i < 5; i++) {
            dialog.findViewById(keys[i]).performClick();
        }
        // Five digits is too short: the error tip shows and the listener is not called.
        dialog.findViewById(R.id.sureBtn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.errorTipsView).getVisibility());
        assertTrue(pins.isEmpty());
        for (int i = 5; i < 8; i++) {
            dialog.findViewById(keys[i]).performClick();
        }
        // Each entered digit is masked as one asterisk.
        assertEquals("********", ((TextView) dialog.findViewById(R.id.lockPdView)).getText().toString());
        dialog.findViewById(R.id.sureBtn).performClick();
        assertEquals(List.of("12345678"), pins);
        dialog.findViewById(R.id.backBtn).performClick();
        // Waits up to 2 seconds, idling the main looper 10 ms at a time, until the back key leaves
        // seven masked digits.
        long end = System.currentTimeMillis() + 2000;
        while (((TextView) dialog.findViewById(R.id.lockPdView)).length() != 7 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals("*******", ((TextView) dialog.findViewById(R.id.lockPdView)).getText().toString());
        // Seven digits is accepted and reported as 1234567.
        dialog.findViewById(R.id.sureBtn).performClick();
        assertEquals(List.of("12345678", "1234567"), pins);
        // a deletion applies at once, so a digit tapped right after it follows it
        dialog.findViewById(R.id.backBtn).performClick();
        assertEquals("******", ((TextView) dialog.findViewById(R.id.lockPdView)).getText().toString());
        // After deleting down to 123456, tapping nine gives 1234569.
        dialog.findViewById(R.id.nineBtn).performClick();
        dialog.findViewById(R.id.sureBtn).performClick();
        assertEquals(List.of("12345678", "1234567", "1234569"), pins);
    }
}
