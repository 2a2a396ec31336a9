package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.activity.WebViewActivity;

public class DataUtil {

    /** Shows a page (a web address or a file:///android_asset page) in the app's web view screen. */
    public static void openWeb(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
