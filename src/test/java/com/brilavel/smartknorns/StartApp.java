package com.brilavel.smartknorns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.seojin.uiot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.nio.file.Paths;

import standin.CloudStandIn;
import standin.GatewayStandIn;

/**
 * The start command (README): starts the stand-ins on loopback, opens the launcher as the host
 * would, follows the screen it goes on to, and prints what that screen shows. With -Daccount and
 * -Dpassword it agrees to the privacy policy and signs in, then prints the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Path seed = Paths.get(System.getProperty("seed", AppTestCase.SEED.toString()));
        CloudStandIn cloud = AppTestCase.startCloud(seed);
        GatewayStandIn gateway = AppTestCase.startGateway(seed);
        cloud.setGateway(gateway);
        AppTestCase.seedCameras(seed);
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            String account = System.getProperty("account");
            if (account != null && activity instanceof LoginActivity) {
                // -Daccount=... -Dpassword=...: agree to the policy and sign in as a user would
                ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
                AppTestCase.signIn(activity, account, System.getProperty("password", ""));
                activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            }
            System.out.println("=== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
        } finally {
            gateway.stop();
            cloud.stop();
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + " ");
            }
        }
    }
}
