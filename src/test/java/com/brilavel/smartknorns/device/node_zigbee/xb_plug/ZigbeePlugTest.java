/*
 * Tests the Zigbee plug control screen and the screens it opens, against the fake cloud and
 * gateway from the shared seed. It covers the common Zigbee screen features: the menu and firmware
 * marker, device info, offline and network banners, rename and delete. It also covers the plug's
 * state display and the switch and key-lock commands, a plug reached through a share, and how late
 * switch acks and power replies are handled. Last comes the electricity statistics screen, with
 * its periods, live power and reset. Every screen opened through open is kept in opened and torn
 * down after each test.
 */
package com.brilavel.smartknorns.device.node_zigbee.xb_plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.device.timer_delay.delay.delay_detail.DelayDetailActivity;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity;
import com.brilavel.smartknorns.event.RealTimePowerEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.seojin.uiot.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ZigbeePlugTest extends AppTestCase {
    private static final String LONG = "00158D0001A2B3C4";
    /**
     * Full node id: the gateway id, the node address and a trailing part, joined by '#'. The
     * statistics intent expects the id without the trailing part.
     */
    private static final String PLUG = "28-d9-8a-00-00-01#" + LONG + "#1A2B";
    /**
     * Controllers collected by open, in the order opened, so closeScreens can tear each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        cloud = startCloud(SEED);
        gateway = startGateway(SEED);
        signIn();
    }

    /** Stops the screens' polling threads. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Each screen goes through pause, stop and destroy in the platform's order.
            controller.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }


    private static int idOf(String name) {
        // Reads a static view id by field name from that package's R.id class. A missing name
        // fails the test with an AssertionError instead of giving 0.
        try {
            return com.kankunitus.smartplugcronus.R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int imageOf(ImageView view) {
        // Compares icons by the resource id their drawable was created from, since drawables
        // cannot be matched by reference.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void zigbeeBaseGivesMenuFirmwareInfoBannersRenameAndDelete() throws Exception {
        ZigbeeControlXBPlugActivity plug = open(ZigbeeControlXBPlugActivity.class, tapOnHome("Desk plug"));
        ImageButton menuButton = plug.findViewById(R.id.commonheaderrightbtn);
        assertEquals("Desk plug", text(plug, R.id.commonheadertitle));
        // The dotted menu icon appears only once the version check has returned, so the test waits
        // for it. The menu's second row shows a red-marked icon.
        awaitMain(() -> imageOf(menuButton) == R.mipmap.img_common_menu_dot_black); // 1.0.2 < 1.1.0
        assertEquals(R.drawable.ic_menu_black_red, imageOf(openMenu(plug).getChildAt(1).findViewById(R.id.iconMenuIV)));

        menu(plug, R.string.menu_device_info);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(info).getMessage().toString();
        assertTrue(message.contains("xbplug10a_zigbee") && message.contains(LONG) && message.contains("1A2B")
                && message.contains("1.0.2") && message.contains("1.1.0"));
        // The neutral button clears the marker: the header goes back to the plain menu icon and
        // the second row loses its icon.
        info.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.img_common_menu_black, imageOf(menuButton));
        assertNull(((ImageView) openMenu(plug).getChildAt(1).findViewById(R.id.iconMenuIV)).getDrawable());

        View offline = plug.findViewById(idOf("layout_zigbee_offline"));
        View network = plug.findViewById(idOf("notWorkTipsView"));
        // Each node change needs the clock advanced 10 seconds before the screen's delayed work
        // picks it up. The offline banner shows, then hides again once the node is back online.
        gateway.node(LONG).put("online", "offline");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitMain(() -> offline.getVisibility() == View.VISIBLE);
        gateway.node(LONG).put("online", "online");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitMain(() -> offline.getVisibility() == View.GONE);
        gateway.stop();
        gateway = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitMain(() -> network.getVisibility() == View.VISIBLE);
        // The network tip opens a page bundled in the app's assets.
        network.performClick();
        assertEquals("file:///android_asset/html/networkerror.html", shadowOf(plug).getNextStartedActivity().getStringExtra("url"));

        menu(plug, R.string.modify_device_name);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.inputView)).setText("Heater plug");
        rename.findViewById(R.id.saveBtn).performClick();
        awaitMain(() -> text(plug, R.id.commonheadertitle).equals("Heater plug"));
        // A rename also changes the title of the plug's home shortcut.
        assertEquals("Heater plug", ShortcutDao.getShortCutModelByDeviceId(app, PLUG).getTitle());

        menu(plug, R.string.menu_remove_device);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMain(plug::isFinishing);
        // Removing the device deletes its shortcut and every trace of its id from the cloud's
        // data.
        assertNull(ShortcutDao.getShortCutModelByDeviceId(app, PLUG));
        assertFalse(cloud.state().getJSONObject("data").toString().contains(PLUG));
    }

    @Test
    public void plugShowsTheGatewaysStateAndSendsSwitchAndKeyLock() throws Exception {
        // The key field is cleared before opening, so the key-lock switch must start unchecked.
        gateway.node(LONG).put("key", "0");
        ZigbeeControlXBPlugActivity plug = open(ZigbeeControlXBPlugActivity.class, tapOnHome("Desk plug"));
        Switch keyLock = plug.findViewById(idOf("testEnableView"));
        awaitMain(() -> text(plug, idOf("currentPowerTextView")).equals("12.5W")
                && text(plug, idOf("timerTextView")).equals("07:30 On") && !keyLock.isChecked());
        assertEquals("Off in 45 min", text(plug, idOf("delayTextView")));
        assertEquals(R.drawable.ic_power_on, imageOf(plug.findViewById(idOf("switchView"))));

        plug.findViewById(idOf("switchView")).performClick();
        // The tap updates the shortcut and the status label at once, before the gateway reports
        // "off".
        assertEquals("closed", ShortcutDao.getShortCutModelByDeviceId(app, PLUG).getIsOn());
        assertEquals(app.getString(R.string.plug_power_off), text(plug, idOf("switchStatusTextView")));
        await(() -> gateway.node(LONG).get("switch").equals("off"));
        // setChecked fires the switch's listener, which sends key "1" to the gateway.
        keyLock.setChecked(true);
        await(() -> gateway.node(LONG).get("key").equals("1"));

        plug.findViewById(idOf("timerView")).performClick();
        TimerListActivity timers = open(TimerListActivity.class, shadowOf(plug).getNextStartedActivity());
        ListView timerRows = timers.findViewById(R.id.entryListView);
        assertEquals("07:30  Mon Tue Wed Thu Fri  On", timerRows.getItemAtPosition(0));
        assertEquals("22:00  Mon Tue Wed Thu Fri Sat Sun  Off (disabled)", timerRows.getItemAtPosition(1));
        plug.findViewById(idOf("delayView")).performClick();
        DelayDetailActivity delay = open(DelayDetailActivity.class, shadowOf(plug).getNextStartedActivity());
        assertEquals("Off in 45 min", text(delay, R.id.emptyView));

        plug.findViewById(idOf("logView")).performClick();
        ZigbeeLogXBPlugActivity logs = open(ZigbeeLogXBPlugActivity.class, shadowOf(plug).getNextStartedActivity());
        ListView logRows = logs.findViewById(R.id.entryListView);
        // Logs load in the background, so the wait covers both the adapter being set and both rows
        // being present.
        awaitMain(() -> logRows.getAdapter() != null && logRows.getCount() == 2);
        assertEquals("2026-12-15 22:00  Turned off by timer", logRows.getItemAtPosition(0));

        plug.findViewById(idOf("realTimePowerView")).performClick();
        Intent statistics = shadowOf(plug).getNextStartedActivity();
        assertEquals("0", statistics.getStringExtra("real_time_power"));
        // The statistics screen gets the node id without the trailing part of PLUG.
        assertEquals("28-d9-8a-00-00-01#" + LONG, statistics.getStringExtra("deviceId"));
    }

    @Test
    public void sharedPlugUsesTheSharesPasswordAndOffersOnlyDeviceInfo() throws Exception {
        ZigbeeControlXBPlugActivity plug = open(ZigbeeControlXBPlugActivity.class, tapOnHome("Shared plug"));
        awaitMain(() -> text(plug, idOf("switchStatusTextView")).equals(app.getString(R.string.plug_power_off)));
        plug.findViewById(idOf("switchView")).performClick();
        // The command reaches the shared node, and the switch state is stored on share record 1 in
        // the room database.
        await(() -> gateway.node("00158D0001B2C3D4").get("switch").equals("on"));
        assertEquals("open", com.konke.utils.room_dao.RoomDatabaseOperation.getInstance(app).shareDao().getById(1).getSwitchStatus());
        // A shared device's menu offers a single entry.
        assertEquals(1, openMenu(plug).getAdapter().getItemCount());
    }

    @Test
    public void acksWithinFiveSecondsOfATapAndShortPowerRepliesAreIgnored() throws Exception {
        ZigbeeControlXBPlugActivity plug = open(ZigbeeControlXBPlugActivity.class, tapOnHome("Desk plug"));
        awaitMain(() -> text(plug, idOf("currentPowerTextView")).equals("12.5W"));
        String off = "wan_phone%" + LONG + "%123456%off,1%zigbee_node_status_ack";
        // Two taps leave the plug on.
        plug.findViewById(idOf("switchView")).performClick(); // -> off
        plug.findViewById(idOf("switchView")).performClick(); // -> on
        // An "off" ack that arrives within 5 seconds of the last tap is dropped, so the label
        // still reads on.
        plug.receiveMsg(off);
        assertEquals(app.getString(R.string.plug_power_on), text(plug, idOf("switchStatusTextView")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Once 5 seconds have passed, the same ack applies: the label and the shortcut both switch
        // to off.
        plug.receiveMsg(off);
        assertEquals(app.getString(R.string.plug_power_off), text(plug, idOf("switchStatusTextView")));
        assertEquals("closed", ShortcutDao.getShortCutModelByDeviceId(app, PLUG).getIsOn());

        plug.receiveMsg("wan_phone%" + LONG + "%123456%on,0%zigbee_node_status_ack");
        EventBus.getDefault().post(new XmppConnectionEvent("wan_phone%m%123456%check#xbplug10a_zigbee#" + LONG + "#power#30.5%zigbee"));
        // A power reply without the final "ack" field leaves the reading at 12.5W. The same reply
        // with that field updates it to 30.5W.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12.5W", text(plug, idOf("currentPowerTextView")));
        EventBus.getDefault().post(new XmppConnectionEvent("wan_phone%m%123456%check#xbplug10a_zigbee#" + LONG + "#power#30.5%zigbee%ack"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.5W", text(plug, idOf("currentPowerTextView")));
    }

    @Test
    public void statisticsShowPeriodsLivePowerAndReset() throws Exception {
        Intent intent = new Intent(app, ZigbeeXBPlugElectricityStatisticsActivity.class).putExtra("deviceId", "28-d9-8a-00-00-01#" + LONG)
                .putExtra("real_time_power", "12.5").putExtra("shareId", 0).putExtra("isShare", false);
        ZigbeeXBPlugElectricityStatisticsActivity stats = open(ZigbeeXBPlugElectricityStatisticsActivity.class, intent);
        assertEquals("12.5W", text(stats, R.id.realTimePowerView));
        // The seed's hours total 2.90 and its days 49.50; rounding each value first would give 2.8 and 49.6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected labels put a backspace character between the value and "kWh".
        awaitMain(() -> text(stats, R.id.todayPowerView).equals("2.9\bkWh") && text(stats, R.id.thisMonthPowerView).equals("49.5\bkWh"));
        android.view.ViewGroup chart = stats.findViewById(R.id.barChartParentView);
        assertEquals(1, chart.getChildCount());
        // The month tab switches the caption to the 30-day tip with the kWh unit.
        stats.findViewById(R.id.monthView).performClick();
        assertEquals(app.getString(R.string.zigbee_xb_plug_electricity_statistics_this_30_day_tips) + "(kWh)", text(stats, R.id.currentDataTipsView));

        // A RealTimePowerEvent updates the live power label directly.
        EventBus.getDefault().post(new RealTimePowerEvent("20.0"));
        assertEquals("20.0W", text(stats, R.id.realTimePowerView));

        // The header's right button asks for confirmation before the reset. After it, today's
        // total reads 0.0 and the cloud's day entry at index 3 is zero.
        stats.findViewById(R.id.commonheaderrightbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitMain(() -> text(stats, R.id.todayPowerView).equals("0.0\bkWh"));
        assertEquals(0.0, cloud.state().getJSONObject("stats").getJSONObject("28-d9-8a-00-00-01#" + LONG)
                .getJSONArray("days").getDouble(3), 0);

        // The same intent, marked as shared with share 1, hides the reset button.
        Intent shared = new Intent(intent).putExtra("isShare", true).putExtra("shareId", 1)
                .putExtra("deviceId", "28-d9-8a-00-00-02#00158D0001B2C3D4");
        ZigbeeXBPlugElectricityStatisticsActivity sharedStats = open(ZigbeeXBPlugElectricityStatisticsActivity.class, shared);
        assertEquals(View.GONE, sharedStats.findViewById(R.id.commonheaderrightbtn).getVisibility());
    }
}
