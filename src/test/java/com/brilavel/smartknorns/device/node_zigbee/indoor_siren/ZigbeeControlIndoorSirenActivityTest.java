/*
 * Drives the indoor siren screen against the fake cloud and gateway built from the shared seed.
 * The first test checks that the alarm log list loads in pages as it is scrolled and drops back to
 * one page on refresh, that mute and the settings screen change fields on the gateway's node, and
 * that a stopped gateway brings up the network tip. The second test gives the settings request
 * badly shaped vol values and checks that only a well-formed reply starts the settings screen.
 */
package com.brilavel.smartknorns.device.node_zigbee.indoor_siren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.AppTestCase;
import com.seojin.uiot.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ZigbeeControlIndoorSirenActivityTest extends AppTestCase {
    /**
     * Node address used both for gateway node lookups and, after the gateway id and '#', as the
     * cloud's log key.
     */
    private static final String LONG = "00158D0001A2B3C5";

    @Before
    public void setUp() throws Exception {
        cloud = startCloud(SEED);
        gateway = startGateway(SEED);
        signIn();
        JSONArray logs = new JSONArray();
        // 150 entries force paging: the test expects 100 rows after the first load and all 150
        // only after scrolling.
        for (int i = 0; i < 150; i++) {
            logs.put(new JSONObject().put("time", "2026-12-01 10:" + i).put("content", "Alarm " + i));
        }
        cloud.state().getJSONObject("logs").put("28-d9-8a-00-00-01#" + LONG, logs);
    }

    private ZigbeeControlIndoorSirenActivity open() {
        return Robolectric.buildActivity(ZigbeeControlIndoorSirenActivity.class, tapOnHome("Hall siren")).setup().get();
    }

    @Test
    public void sirenPagesItsLogsMutesAndChangesItsSettings() throws Exception {
        ZigbeeControlIndoorSirenActivity siren = open();
        RecyclerView logsView = siren.findViewById(R.id.logsView);
        // Scrolling to the last loaded row, 99, asks for the next page. Scrolling to 149 and
        // waiting then shows that no further request changes the count, and the page index stays
        // at 2.
        awaitMain(() -> siren.mAdapter.getItemCount() == 100);
        logsView.scrollToPosition(99);
        awaitMain(() -> siren.mAdapter.getItemCount() == 150);
        logsView.scrollToPosition(149);
        Thread.sleep(300);
        awaitMain(() -> true);
        assertEquals(150, siren.mAdapter.getItemCount());
        assertEquals(2, siren.mAdapter.getCurrentPage());
        // A refresh goes back to only the first 100 rows.
        new RefreshListener(siren).onRefresh();
        awaitMain(() -> siren.mAdapter.getItemCount() == 100);

        siren.findViewById(R.id.muteView).performClick();
        await(() -> "silenced".equals(gateway.node(LONG).get("alarm")));

        // Clearing earlier starts lets awaitStarted return the settings intent and nothing older.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(4, openMenu(siren).getAdapter().getItemCount());
        menu(siren, R.string.common_settings);
        Intent settings = awaitStarted(siren);
        assertEquals("80", settings.getStringExtra("vol"));
        assertEquals("30", settings.getStringExtra("timer"));
        ZigbeeIndoorSirenSettingsActivity screen = Robolectric.buildActivity(ZigbeeIndoorSirenSettingsActivity.class, settings).setup().get();
        assertEquals("Volume: 80", ((TextView) screen.findViewById(R.id.volumeView)).getText().toString());
        ((SeekBar) screen.findViewById(R.id.volumeSeekBar)).setProgress(55);
        screen.findViewById(R.id.saveBtn).performClick();
        await(() -> "55".equals(gateway.node(LONG).get("vol")));
        assertEquals("30", gateway.node(LONG).get("timer"));

        gateway.stop();
        gateway = null;
        // Advancing the main clock by 10 seconds lets the screen's delayed work run and notice
        // that the gateway is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitMain(() -> siren.findViewById(R.id.notWorkTipsView).getVisibility() == View.VISIBLE);
        // The tip appears on top of the log list, which stays visible.
        assertEquals(View.VISIBLE, logsView.getVisibility());
    }

    /**
     * Polls until the activity has started something and returns that intent. The one-slot array
     * holds the value because a lambda cannot assign a local, and getNextStartedActivity removes
     * the intent from the queue.
     */
    private Intent awaitStarted(ZigbeeControlIndoorSirenActivity siren) throws InterruptedException {
        Intent[] started = new Intent[1];
        awaitMain(() -> (started[0] = shadowOf(siren).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void settingsRepliesOfTheWrongShapeOpenNothing() throws Exception {
        ZigbeeControlIndoorSirenActivity siren = open();
        shadowOf(app).clearNextStartedActivities();
        gateway.node(LONG).put("vol", "80%x");   // six '%' fields
        menu(siren, R.string.common_settings);
        // The sleep gives the gateway's reply time to arrive before the main looper is drained.
        // The lambda that returns true only runs pending main-thread work.
        Thread.sleep(500);
        awaitMain(() -> true);
        gateway.node(LONG).put("vol", "80&90");  // "80&90&30"
        menu(siren, R.string.common_settings);
        Thread.sleep(500);
        awaitMain(() -> true);
        // Neither badly shaped reply may have started the settings screen.
        assertNull(shadowOf(siren).getNextStartedActivity());
        gateway.node(LONG).put("vol", "70");
        menu(siren, R.string.common_settings);
        assertTrue(awaitStarted(siren).getComponent().getClassName().endsWith("ZigbeeIndoorSirenSettingsActivity"));
    }
}
