/*
 * Drives the sign-in screen under Robolectric against a cloud that is restarted from SEED before
 * each test. The first launch shows a privacy-policy dialog that hides the form and opens the
 * policy pages in WebViewActivity. Accepting the dialog is remembered, so it does not show again.
 * Declining finishes the activity without storing agreement. Once agreement is stored in the
 * "app_setting" preferences, signing in with a valid account opens MainActivity, fills the
 * "userinfo" preferences and the local databases, and gets the push token into the cloud's state.
 * The app's preferences and cloud.state() are the shared state the assertions read.
 */
package com.brilavel.smartknorns.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.AppTestCase;
import com.brilavel.smartknorns.activity.WebViewActivity;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.konke.utils.room_dao.RoomDatabaseOperation;
import com.seojin.uiot.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class LoginActivityTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh cloud started from SEED, so push entries written by one test
        // cannot satisfy the next. The sign-in test expects account demo@kk16 / 123456, user 1001
        // and its devices to come from this seed.
        cloud = startCloud(SEED);
    }

    @Test
    public void privacyPolicyIsShownUntilAgreedAndItsLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No agreement is stored yet, so building the activity must have put up the privacy
        // dialog; the test takes it as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The form is expected to be exactly INVISIBLE, not GONE, while the dialog is up.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.formView).getVisibility());

        dialog.findViewById(R.id.privacyPolicyBtn).performClick();
        // getNextStartedActivity consumes the intent it returns, so the call further down sees the
        // agreement page's intent rather than this one again.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app.getString(R.string.url_register_private_policy), page.getStringExtra("url"));
        dialog.findViewById(R.id.serviceAgreementView).performClick();
        assertEquals(app.getString(R.string.url_register_agreement),
                shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        // Agreeing must both dismiss the dialog and reveal the form in the same click.
        dialog.findViewById(R.id.sureBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.formView).getVisibility());

        // Without the reset, getLatestDialog would still return the dialog from the first launch.
        // The null result after a second launch then proves the agreement was persisted.
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeClosesTheApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.noBtn).performClick();
        assertTrue(login.isFinishing());
        // A decline must leave the flag unset; false is the default read here, so a missing key
        // also passes.
        assertFalse(app.getSharedPreferences("app_setting", 0).getBoolean("privacy_policy_agreed", false));
    }

    @Test
    public void signInChecksTheAccountAndDownloadsTheUsersData() throws Exception {
        // Storing the agreement before the activity is built skips the dialog, so the form can be
        // used at once.
        app.getSharedPreferences("app_setting", 0).edit().putBoolean("privacy_policy_agreed", true).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.accountView);
        EditText password = login.findViewById(R.id.passwordView);
        View loginBtn = login.findViewById(R.id.loginBtn);

        account.setText("demo@kk16");
        loginBtn.performClick();
        // An empty password is rejected before any call is made; that is why this toast is checked
        // right after the click, without waiting.
        assertEquals(app.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        loginBtn.performClick();
        // A wrong password needs a round trip, so the test waits on the main looper until the
        // failure toast appears. startsWith allows text after the login_failed prefix.
        awaitMain(() -> ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.login_failed)));
        assertFalse(login.isFinishing());

        password.setText("123456");
        loginBtn.performClick();
        awaitMain(login::isFinishing);
        // A successful sign-in both finishes the login screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences userinfo = app.getSharedPreferences("userinfo", 0);
        assertEquals("1001", userinfo.getString("userid", ""));
        assertEquals("demo@kk16", userinfo.getString("account", ""));
        assertTrue(userinfo.getBoolean("is_user_login", false));
        // The downloaded data lands in the local stores: the user's mobile number, the owned
        // gateway's password by its MAC, and the password of the share with id 1.
        assertEquals("5551234567kk16", UserDao.getUserByUserId(app, "1001").getMobilenum());
        assertEquals("123456", DeviceDao.getDeviceByMac(app, "28-d9-8a-00-00-01").getPassword());
        assertEquals("654321", RoomDatabaseOperation.getInstance(app).shareDao().getById(1).getDevicePassword());
        // PushEvent(0): the push token reaches the cloud for the new user
        await(() -> cloud.state().has("push"));
        // await polls until the cloud holds a push array; its first entry must belong to user
        // 1001.
        assertEquals("1001", cloud.state().getJSONArray("push").getJSONObject(0).getString("userId"));
    }
}
