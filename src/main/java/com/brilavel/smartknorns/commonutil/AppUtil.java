package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Build;

import com.seojin.uiot.R;

public class AppUtil {

    /** The domestic (China) build is the one whose vendor id is "kk12". */
    public static boolean isDomesticVersion(Context context) {
        return "kk12".equals(context.getString(R.string.vendor_id));
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
