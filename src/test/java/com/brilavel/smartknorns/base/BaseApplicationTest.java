package com.brilavel.smartknorns.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;


import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CrashHandler;
import com.brilavel.smartknorns.event.MainActivityEvent;
import com.brilavel.smartknorns.event.PushEvent;
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceListActivity;
import com.v2.clsdk.CameraSdk;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class BaseApplicationTest extends AppTestCase {
    /**
     * The same object as app, typed so the BaseApplication-only methods can be called.
     */
    private final BaseApplication application = (BaseApplication) app;
    /**
     * Each MainActivityEvent is recorded as "type:value" in arrival order, so the test can check
     * both the values and their order.
     */
    private final List<String> unallocatedMarks = new ArrayList<>();

    @Subscribe
    public void onMainActivityEvent(MainActivityEvent event) {
        // Receives events only between the register and unregister calls in the start-up test.
        unallocatedMarks.add(event.getType() + ":" + event.getValue());
    }

    @Test
    public void appStartSetsUpEndpointsConfigAndServices() throws Exception {
        // After start-up, with no region set, the US user and Mina endpoints are in place, along
        // with product type "kk16" and environment type 6.
        assertEquals(app.getString(com.seojin.uiot.R.string.url_kuser_sever_us), CommonMap.URL_CLOUD_KUSER);
        assertEquals(app.getString(com.seojin.uiot.R.string.url_sever_us), CommonMap.MINAHOST);
        assertEquals("kk16", CommonMap.APP_PRODUCT_TYPE);
        assertEquals(6, BaseApplication.getInstance().getConfig().getEnvType());
        assertArrayEquals(new String[]{"°C", "°F"}, BaseApplication.mTemperatureArray);
        assertTrue(CameraSdk.isInitialized());

        // unallocated devices shown: the mark goes away; closed: it comes back
        EventBus.getDefault().register(this);
        ActivityController<UnallocatedDeviceListActivity> unallocated =
                Robolectric.buildActivity(UnallocatedDeviceListActivity.class).setup();
        unallocated.destroy();
        EventBus.getDefault().unregister(this);
        // Opening the unallocated-device screen must post type 5 with FALSE, and destroying it
        // must post type 5 with TRUE, in that order and nothing else.
        assertEquals(List.of("5:FALSE", "5:TRUE"), unallocatedMarks);

        // a crash is written to a log before the previous handler gets it
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Exactly one file is expected in the crash folder, so an earlier crash log left in the
        // files directory would fail this check.
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath())).contains("boom"));
    }

    @Test
    public void xiaomiPushIsTurnedOffWhenNobodyIsSignedIn() {
        MiPushClient.registerPush(app);
        // Makes the device report Xiaomi as its maker, the case this test covers.
        ShadowBuild.setManufacturer("Xiaomi");
        // EventBus throws when a subscriber that is already registered registers again. The
        // application is unregistered before onCreate runs a second time.
        EventBus.getDefault().unregister(app);
        // onCreate runs again with no "userinfo" sign-in stored.
        application.onCreate();
        assertFalse(MiPushClient.isPushEnabled(app));
    }

    @Test
    public void serverRegionSwitchesEndpoints() {
        // "Europe" gives the EU user endpoint, the overseas Mina host and the EU push URL.
        application.setServerUrlByRegion(app, "Europe");
        assertEquals(app.getString(com.seojin.uiot.R.string.url_kuser_sever_eu), CommonMap.URL_CLOUD_KUSER);
        assertEquals(app.getString(com.seojin.uiot.R.string.url_sever_oversea), CommonMap.MINAHOST);
        assertEquals("https://push-eu.example/", CommonMap.PUSH_URL);
        application.setServerUrlByRegion(app, "Atlantic");
        // "Atlantic" still yields the EU device-control endpoint.
        assertEquals(app.getString(com.seojin.uiot.R.string.url_device_control_sever_eu), CommonMap.URL_DEVICE_CONTROL);
        application.setServerUrlByRegion(app, "China");
        assertEquals(app.getString(com.seojin.uiot.R.string.url_sever_cn), CommonMap.XMPPSERVERADDRESS);
        assertEquals(app.getString(com.seojin.uiot.R.string.url_sever_cn_mina), CommonMap.MINAHOST);
        assertEquals(app.getString(com.seojin.uiot.R.string.url_scene_sever_cn), CommonMap.URL_CLOUD_SCENE);
        // The match on region names is case-sensitive: "China" gives the CN endpoints, while
        // "china" falls back to the US cloud-code endpoint and the default push URL.
        application.setServerUrlByRegion(app, "china");
        assertEquals(app.getString(com.seojin.uiot.R.string.url_cloud_code_sever_us), CommonMap.URL_CLOUD_CODE);
        assertEquals("https://push-default.example/", CommonMap.PUSH_URL);

        // Before any call to setTimeRegion, the time region reads "America".
        assertEquals("America", application.getTimeRegion());
        application.setTimeRegion("Europe");
        assertEquals("Europe", application.getTimeRegion());
    }

    @Test
    public void pushEventRegistersTheTokenWithTheCloudOnlyForASignedInUser() throws Exception {
        // An unseeded cloud, so any "push" array must come from this test's posts.
        cloud = startCloud(null);
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userid", "7").commit();
        EventBus.getDefault().post(new PushEvent(0));
        // An absence cannot be polled for, so a fixed wait gives the first post time to reach the
        // cloud before checking that nothing arrived. A stored userid alone is not enough.
        Thread.sleep(300);
        assertFalse(cloud.state().has("push"));

        // With the AUTO_ISCHECK flag also set in "KSmartLoginInfo", the same event must now
        // register the token.
        app.getSharedPreferences("KSmartLoginInfo", Context.MODE_PRIVATE).edit().putBoolean("AUTO_ISCHECK", true).commit();
        EventBus.getDefault().post(new PushEvent(0));
        await(() -> cloud.state().has("push"));
        JSONObject push = cloud.state().getJSONArray("push").getJSONObject(0);
        assertEquals("7", push.getString("userId"));
        assertEquals(MiPushClient.getRegId(app), push.getString("token"));
        assertEquals("xiaomi", app.getSharedPreferences("push_info", Context.MODE_PRIVATE).getString("push_type", ""));
        // Runs whatever the push handling left queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityStackFinishesTrackedActivities() {
        // The activities are only built, not created, which is enough for them to be tracked and
        // finished.
        Activity main = Robolectric.buildActivity(MainActivity.class).get();
        Activity login = Robolectric.buildActivity(LoginActivity.class).get();
        Activity other = Robolectric.buildActivity(UnallocatedDeviceListActivity.class).get();
        BaseApplication stack = BaseApplication.getInstance();
        stack.addActivity(main);
        stack.addActivity(login);
        stack.addActivity(other);
        // removeNoLoginActivity finishes the tracked activities except MainActivity and
        // LoginActivity: here only the unallocated-device screen finishes.
        stack.removeNoLoginActivity();
        assertFalse(main.isFinishing());
        assertFalse(login.isFinishing());
        assertTrue(other.isFinishing());

        stack.addActivity(main);
        stack.addActivity(login);
        // removeAllActivity finishes every tracked activity, main and login included.
        stack.removeAllActivity();
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }
}
