/*
 * Exercises the Kit Pro volume screen end to end against cloud and gateway stubs built from SEED.
 * openFromHome reaches the screen from the home device list. release sets a bar and fires the
 * stop-tracking callback. kitpro reads the per-gateway preferences where replies are stored. The
 * tests check that releasing bars sends values and stores the gateway's replies, that a picked
 * ringtone is sent and shown again on resume, and that only well-formed volume replies posted on
 * the EventBus change stored values.
 */
package com.brilavel.smartknorns.device.kitpro.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kitpro.RingtoneActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.seojin.uiot.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class KitProVolumeSettingActivityTest extends AppTestCase {
    /**
     * MAC of the gateway that the first home row opens, according to the assertions below.
     */
    private static final String GATEWAY = "28-d9-8a-00-00-01";

    @Before
    public void setUp() throws Exception {
        cloud = startCloud(SEED);
        gateway = startGateway(SEED);
        signIn();
    }

    private SharedPreferences kitpro(String mac) {
        // One preferences file per gateway MAC; mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences("device_kitpro_" + mac, 0);
    }

    /** Opens the screen from the home screen's Kit Pro row, as a user does. */
    private ActivityController<KitProVolumeSettingActivity> openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.deviceListView);
        list.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(KitProVolumeSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private void release(IndicatorSeekBar bar, int progress) {
        bar.setProgress((float) progress);
        // setProgress alone models no finger lift, so the listener's onStopTrackingTouch is
        // invoked directly, which is where the screen is expected to send the value.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void releasingABarSendsTheVolumeAndStoresTheGatewaysReply() throws Exception {
        KitProVolumeSettingActivity screen = openFromHome().get();
        IndicatorSeekBar tips = screen.findViewById(R.id.tipsVolumeSeekBarView);
        assertEquals(70, tips.getProgress());

        release(tips, 55);
        release(screen.findViewById(R.id.alarmVolumeSeekBarView), 40);
        release(screen.findViewById(R.id.ringingVolumeSeekBarView), 80);
        // Shows how bars map to keys: the tips bar (55) is stored as sys_vol, the alarm bar (40)
        // as alarm_vol, and the ringing bar (80) as doorbell_vol, once the gateway replies.
        awaitMain(() -> kitpro(GATEWAY).getInt("doorbell_vol", -1) == 80 && kitpro(GATEWAY).getInt("sys_vol", -1) == 55
                && kitpro(GATEWAY).getInt("alarm_vol", -1) == 40);
        // On the gateway, the tips bar sets "prompt" and the alarm bar sets "alarm". The doorbell
        // volume is checked as the raw message, whose fields are split by % and whose set command
        // is split by #.
        assertEquals("55", gateway.gateway(GATEWAY).get("prompt"));
        assertEquals("40", gateway.gateway(GATEWAY).get("alarm"));
        assertTrue(gateway.received().contains(GATEWAY + "@im-us.uiot.example\twan_phone%02-00-00-00-00-00%123456%set#doorbell#80%doorbell_req"));

        KitProVolumeSettingActivity reopened = openFromHome().get();
        // A reopened screen takes its bars from the stored values rather than the earlier value of
        // 70.
        assertEquals(55, ((IndicatorSeekBar) reopened.findViewById(R.id.tipsVolumeSeekBarView)).getProgress());
        assertEquals(40, ((IndicatorSeekBar) reopened.findViewById(R.id.alarmVolumeSeekBarView)).getProgress());

        // a shared gateway is sent with the share's password
        Intent shared = new Intent(app, KitProVolumeSettingActivity.class).putExtra("mac", "28-d9-8a-00-00-02")
                .putExtra("isShare", true).putExtra("shareId", 1);
        KitProVolumeSettingActivity sharedScreen = Robolectric.buildActivity(KitProVolumeSettingActivity.class, shared).setup().get();
        release(sharedScreen.findViewById(R.id.tipsVolumeSeekBarView), 30);
        await(() -> "30".equals(gateway.gateway("28-d9-8a-00-00-02").get("prompt")));
    }

    @Test
    public void pickedRingtoneIsSentAndShownBackOnTheVolumeScreen() throws Exception {
        ActivityController<KitProVolumeSettingActivity> controller = openFromHome();
        KitProVolumeSettingActivity screen = controller.get();
        TextView ringtoneName = screen.findViewById(R.id.mDoorBellVolumeTextView);
        assertEquals("Ding dong", ringtoneName.getText().toString());

        screen.findViewById(R.id.mDoorBellVolumeView).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("doorbellId", intent.getStringExtra("type_id"));
        RingtoneActivity ringtones = Robolectric.buildActivity(RingtoneActivity.class, intent).setup().get();
        ListView list = ringtones.findViewById(R.id.ringtoneListView);
        list.performItemClick(null, 3, 3);
        assertTrue(ringtones.isFinishing());
        await(() -> "3".equals(gateway.gateway(GATEWAY).get("ringtone")));

        // The ringtone label is expected to update only after a pause and resume, showing Classic
        // bell for the chosen index 3.
        controller.pause().resume();
        assertEquals("Classic bell", ringtoneName.getText().toString());
    }

    @Test
    public void malformedVolumeRepliesLeaveTheStoredValue() {
        openFromHome();
        EventBus bus = EventBus.getDefault();
        // Only this first message, with all four %-separated fields and a numeric value, may set
        // sys_vol to 61. The next three drop a field, drop the value or use a non-number, and must
        // leave 61 in place.
        bus.post(new XmppConnectionEvent("wan_phone%" + GATEWAY + "%123456%set#prompt#61%volume_rsp"));
        bus.post(new XmppConnectionEvent("wan_phone%" + GATEWAY + "%set#prompt#62%volume_rsp"));
        bus.post(new XmppConnectionEvent("wan_phone%" + GATEWAY + "%123456%set#prompt%volume_rsp"));
        bus.post(new XmppConnectionEvent("wan_phone%" + GATEWAY + "%123456%set#prompt#loud%volume_rsp"));
        // An alarm_rsp sets alarm_vol to 33, while a ringtone set in a doorbell_rsp must not touch
        // doorbell_vol, which stays at the -1 default.
        bus.post(new XmppConnectionEvent("wan_phone%" + GATEWAY + "%123456%set#alarm#33%alarm_rsp"));
        bus.post(new XmppConnectionEvent("wan_phone%" + GATEWAY + "%123456%set#ringtone#2%doorbell_rsp"));
        assertEquals(61, kitpro(GATEWAY).getInt("sys_vol", -1));
        assertEquals(33, kitpro(GATEWAY).getInt("alarm_vol", -1));
        assertEquals(-1, kitpro(GATEWAY).getInt("doorbell_vol", -1));
    }
}
