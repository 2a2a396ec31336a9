package com.brilavel.smartknorns.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class ActivitySkipUtil {

    /** Opens the system's settings page of this app (to grant a permission refused for good). */
    public static void skipSystemSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** What a scene selector picks. */
    public enum ConditionType {
        ACTION, TRIGGER
    }
}
