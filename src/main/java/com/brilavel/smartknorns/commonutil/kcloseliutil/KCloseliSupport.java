package com.brilavel.smartknorns.commonutil.kcloseliutil;

import android.content.Context;

import com.v2.clsdk.CameraSdk;

/** Starts the camera SDK once for the process. */
public class KCloseliSupport {
    private static KCloseliSupport instance;

    public static synchronized KCloseliSupport getInstance() {
        if (instance == null) {
            instance = new KCloseliSupport();
        }
        return instance;
    }

    public void init(Context context) {
        CameraSdk.init(context);
    }
}
