/*
 * Shows short Android toasts. The three fixed messages read their text from string resources and
 * go through showToast, while show lets the caller choose the duration.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.widget.Toast;

import com.seojin.uiot.R;

public class ToastUtils {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A shared user may not do this. */
    public static void toastNoAuthOperation(Context context) {
        // The message text is looked up through the given context, so that context must reach the
        // app's resources.
        showToast(context, context.getString(R.string.toast_no_permission));
    }

    public static void toastDeviceHasDelete(Context context) {
        showToast(context, context.getString(R.string.toast_device_deleted));
    }

    public static void showNetworkFailedToast(Context context) {
        showToast(context, context.getString(R.string.toast_network_failed));
    }
}
