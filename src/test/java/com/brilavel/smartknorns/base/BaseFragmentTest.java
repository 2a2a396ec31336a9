/*
 * Checks that a BaseFragment subclass receives "ikonke.basebroadcast" broadcasts while its
 * activity lives, and none after the activity is destroyed. CountingFragment records each intent's
 * "cmd" extra in arrival order. The single test sends broadcasts and drains the main looper so
 * Robolectric delivers them. It then compares the recorded list at each stage, including after a
 * detach and attach of the fragment.
 */
package com.brilavel.smartknorns.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.brilavel.smartknorns.database.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentTest extends com.brilavel.smartknorns.AppTestCase {

    public static class CountingFragment extends BaseFragment {
        /**
         * Filled by doReceive in delivery order; the assertions compare whole lists, so a second
         * registration would show up as a repeated entry.
         */
        final List<String> received = new ArrayList<>();

        @Override
        public void doReceive(Intent intent) {
            received.add(intent.getStringExtra("cmd"));
        }

        /**
         * Does nothing, because only doReceive is observed here.
         */
        @Override
        public void showSwitch(DeviceModel deviceModel) {
        }
    }

    @Test
    public void fragmentReceivesBaseBroadcastsUntilDestroyed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        CountingFragment fragment = new CountingFragment();
        // The fragment is added without a container, and commitNow runs the transaction
        // synchronously, so its lifecycle has already run before the first broadcast.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        activity.sendBroadcast(new Intent("ikonke.basebroadcast").putExtra("cmd", "one"));
        activity.sendBroadcast(new Intent("ikonke.basebroadcast").putExtra("cmd", "two"));
        // Broadcasts are queued on the main looper, so idling it delivers both before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("one", "two"), fragment.received);

        // a view made again keeps one receiver
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        activity.sendBroadcast(new Intent("ikonke.basebroadcast").putExtra("cmd", "again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("one", "two", "again"), fragment.received);

        // After destroy, a further broadcast must leave the list exactly as it was.
        controller.destroy();
        activity.sendBroadcast(new Intent("ikonke.basebroadcast").putExtra("cmd", "three"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("one", "two", "again"), fragment.received);
    }
}
