package com.brilavel.smartknorns;

import com.brilavel.smartknorns.commonutil.CommonMap;

import android.app.Application;

import com.v2.clsdk.CameraSdk;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.CloudStandIn;
import standin.GatewayStandIn;

/**
 * Base of the Robolectric tests: starts the stand-ins on loopback and points the app's endpoint
 * settings at them; after each test it stops them and drops the test's EventBus subscribers (the
 * Application and screens of one test must not receive the next test's events).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final Path SEED = Paths.get("stubs/server/seed.json");
    protected final Application app = RuntimeEnvironment.getApplication();
    protected CloudStandIn cloud;
    protected GatewayStandIn gateway;

    @After
    public void stopStandInsAndEventBus() throws Exception {
        if (cloud != null) {
            cloud.stop();
        }
        if (gateway != null) {
            gateway.stop();
        }
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    public static CloudStandIn startCloud(Path seed) throws Exception {
        CloudStandIn cloud = new CloudStandIn(seed);
        String url = cloud.start();
        CommonMap.PUSH_URL = url;
        CommonMap.URL_CLOUD_CODE = url;
        CommonMap.URL_CLOUD_SCENE = url;
        CommonMap.URL_CLOUD_KUSER = url;
        CommonMap.URL_DEVICE_CONTROL = url;
        return cloud;
    }

    public static GatewayStandIn startGateway(Path seed) throws Exception {
        GatewayStandIn gateway = new GatewayStandIn(seed);
        CommonMap.MINAPORT = gateway.start();
        CommonMap.MINAHOST = "127.0.0.1";
        return gateway;
    }

    /** Gives the camera SDK stand-in the seed's accounts and their cameras. */
    public static void seedCameras(Path seed) throws Exception {
        CameraSdk.seed(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getJSONObject("closeli"));
    }

    /**
     * Signs the seed's user in through LoginActivity (privacy policy already agreed) and waits
     * until it opens the home screen.
     */
    public static void signIn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_setting", 0).edit().putBoolean("privacy_policy_agreed", true).commit();
        signIn(org.robolectric.Robolectric.buildActivity(com.brilavel.smartknorns.activity.account.LoginActivity.class)
                .setup().get(), "demo@kk16", "123456");
    }

    public static void signIn(android.app.Activity login, String account, String password) throws InterruptedException {
        ((android.widget.EditText) login.findViewById(com.seojin.uiot.R.id.accountView)).setText(account);
        ((android.widget.EditText) login.findViewById(com.seojin.uiot.R.id.passwordView)).setText(password);
        login.findViewById(com.seojin.uiot.R.id.loginBtn).performClick();
        awaitMain(login::isFinishing);
    }

    /** The intent the home screen starts for the device row that begins with name (signed in). */
    public static android.content.Intent tapOnHome(String name) {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.ListView list = main.findViewById(com.seojin.uiot.R.id.deviceListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(name + "  ·")) {
                list.performItemClick(null, i, i);
                return org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no device " + name);
    }

    /** Taps the screen's header menu button and lays out the rows of the menu it shows. */
    public static androidx.recyclerview.widget.RecyclerView openMenu(android.app.Activity screen) {
        screen.findViewById(com.seojin.uiot.R.id.commonheaderrightbtn).performClick();
        androidx.recyclerview.widget.RecyclerView rows = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(com.seojin.uiot.R.id.menuListRV);
        rows.measure(0, 0);
        rows.layout(0, 0, 500, 500);
        return rows;
    }

    /** Opens the screen's header menu and taps the row with this title. */
    public static void menu(android.app.Activity screen, int title) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        openMenu(screen).findViewsWithText(found, RuntimeEnvironment.getApplication().getString(title), android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) found.get(0).getParent()).performClick();
    }

    /** Runs the main thread's tasks until a condition holds, up to 5 s. */
    public static void awaitMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /** Waits up to 5 s for a condition that another thread makes true. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        await(condition, 5000);
    }

    public static void await(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
