/*
 * Signs the user in and fills the local store before the home screen opens. The privacy-policy
 * dialog hides the form until the user agrees, and the agreement is remembered in "app_setting";
 * declining closes every activity registered with BaseApplication. login chains two cloud calls:
 * sign-in for a user id, then the user-data download. Only after saveUserData succeeds does it
 * write "userinfo" (including the "is_user_login" flag MainActivity checks), sign in to the camera
 * service, post PushEvent(0) and replace itself with MainActivity. Any failure along the chain
 * shows the same failure toast.
 */
package com.brilavel.smartknorns.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KCloseliSupport;
import com.brilavel.smartknorns.database.DatabaseHelper;
import com.brilavel.smartknorns.event.PushEvent;
import com.brilavel.smartknorns.widget.PrivacyPolicyDialog;
import com.konke.model.network.NetworkCallback;
import com.konke.model.network.api_operation.UserOperation;
import com.konke.model.room_dao.db.Share;
import com.konke.model.room_dao.db.ShareDao;
import com.konke.utils.room_dao.RoomDatabaseOperation;
import com.seojin.uiot.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in. The privacy policy is shown until the user agrees once; a successful sign-in stores
 * "userinfo", downloads the user's data into the local store and opens the home screen.
 */
public class LoginActivity extends AppCompatActivity {
    private View formView;
    private EditText accountView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        BaseApplication.getInstance().addActivity(this);
        formView = findViewById(R.id.formView);
        accountView = findViewById(R.id.accountView);
        passwordView = findViewById(R.id.passwordView);
        findViewById(R.id.loginBtn).setOnClickListener(v -> login());

        final SharedPreferences setting = getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        // The flag defaults to false, so the dialog shows on first launch and after app data is
        // cleared; INVISIBLE keeps the form's layout space while it is hidden.
        if (!setting.getBoolean("privacy_policy_agreed", false)) {
            formView.setVisibility(View.INVISIBLE);
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
            dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
                @Override
                public void onClickSure() {
                    setting.edit().putBoolean("privacy_policy_agreed", true).apply();
                    formView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onClickNo() {
                    // Closes the activities tracked by BaseApplication, then this one.
                    BaseApplication.getInstance().removeAllActivity();
                    finish();
                }
            });
            dialog.show();
        }
    }

    private void login() {
        // The account is trimmed, but the password is sent exactly as typed.
        final String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // If either field is empty, this stops with a toast and makes no network call.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        UserOperation.INSTANCE.login(this, account, password, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                UserOperation.INSTANCE.downloadUserData(LoginActivity.this, userId, new NetworkCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        try {
                            // A JSONException from the data aborts before "userinfo" is written,
                            // so the user stays signed out.
                            saveUserData(data);
                        } catch (JSONException e) {
                            // Calls this callback's own onFailed, so a bad payload shows the same
                            // toast as a failed download, with the exception message appended.
                            onFailed(-1, e.getMessage());
                            return;
                        }
                        // Written only after the local store is filled, so MainActivity never sees
                        // is_user_login as true before this download has been stored.
                        getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userid", userId)
                                .putString("account", account).putBoolean("is_user_login", true).apply();
                        KCloseliSupport.getInstance().signIn(account);
                        EventBus.getDefault().post(new PushEvent(0));
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        showLoginFailed(errorMsg);
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                showLoginFailed(errorMsg);
            }
        });
    }

    private void showLoginFailed(String errorMsg) {
        String text = getString(R.string.login_failed);
        // The server's message is appended after ": " only when present, e.g. "<failed text>:
        // wrong password".
        Toast.makeText(this, TextUtils.isEmpty(errorMsg) ? text : text + ": " + errorMsg, Toast.LENGTH_SHORT).show();
    }

    /** Replaces the local store with the downloaded data. */
    private void saveUserData(JSONObject data) throws JSONException {
        // Each table is replaced from its array. "user" is required (getJSONObject throws if it is
        // missing) and is wrapped in a one-element array; the other arrays are optional.
        DatabaseHelper.replaceAll(this, DatabaseHelper.USER, new JSONArray().put(data.getJSONObject("user")));
        DatabaseHelper.replaceAll(this, DatabaseHelper.ROOM, data.optJSONArray("rooms"));
        DatabaseHelper.replaceAll(this, DatabaseHelper.DEVICE, data.optJSONArray("devices"));
        DatabaseHelper.replaceAll(this, DatabaseHelper.DEVICE_NODE, data.optJSONArray("nodes"));
        DatabaseHelper.replaceAll(this, DatabaseHelper.ROOM_DEVICE, data.optJSONArray("roomDevices"));
        DatabaseHelper.replaceAll(this, DatabaseHelper.SHORTCUT, data.optJSONArray("shortcuts"));
        ShareDao shareDao = RoomDatabaseOperation.getInstance(this).shareDao();
        // Shares are cleared first and re-added one by one, so shares missing from the download
        // are dropped.
        shareDao.deleteAll();
        JSONArray shares = data.optJSONArray("shares");
        // A missing "shares" array leaves the table empty.
        for (int i = 0; shares != null && i < shares.length(); i++) {
            JSONObject json = shares.getJSONObject(i);
            Share share = new Share();
            // Required fields use getInt/getString and throw JSONException when absent, which
            // login reports as a failure; only switchStatus has a default, "closed".
            share.setId(json.getInt("id"));
            share.setDeviceMac(json.getString("deviceMac"));
            share.setDeviceId(json.getString("deviceId"));
            share.setDeviceName(json.getString("deviceName"));
            share.setDevicePassword(json.getString("devicePassword"));
            share.setPlugType(json.getString("plugType"));
            share.setSwitchStatus(json.optString("switchStatus", "closed"));
            shareDao.addOrUpdate(share);
        }
    }
}
