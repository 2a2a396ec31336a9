package com.brilavel.smartknorns.commonutil;

import android.content.Context;

import com.brilavel.smartknorns.component.SuperProgressDialog;

public class ShowDialogUtil {

    /** Shows a progress dialog that closes itself after timeoutMs and then calls the listener. */
    public static SuperProgressDialog showSuperProgressDiaglog(Context context, String title, String message, long timeoutMs,
                                                               SuperProgressDialog.OnTimeOutListener listener) {
        SuperProgressDialog dialog = new SuperProgressDialog(context, title, message, timeoutMs, listener);
        dialog.show();
        return dialog;
    }
}
