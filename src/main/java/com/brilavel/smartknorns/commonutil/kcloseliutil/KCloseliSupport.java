package com.brilavel.smartknorns.commonutil.kcloseliutil;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.v2.clsdk.CameraSdk;

/** The camera SDK: its start and sign-in. */
public class KCloseliSupport {
    private static KCloseliSupport instance;

    public static synchronized KCloseliSupport getInstance() {
        if (instance == null) {
            instance = new KCloseliSupport();
        }
        return instance;
    }

    /** Starts the SDK and, when a user is signed in, signs the SDK in as that user. */
    public void init(Context context) {
        CameraSdk.init(context);
        if (LocalInfoUtil.getBooleanValueFromSP(context, "userinfo", "is_user_login", false)) {
            signIn(LocalInfoUtil.getValueFromSP(context, "userinfo", "account"));
        }
    }

    /** The user's cameras become the ones the SDK knows. */
    public void signIn(String account) {
        CameraSdk.login(account);
    }
}
