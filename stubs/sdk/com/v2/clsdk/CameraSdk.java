// Stand-in for the Closeli camera SDK (not served): its start-up, which keeps the context.
package com.v2.clsdk;

import android.content.Context;

public class CameraSdk {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
