package com.brilavel.smartknorns.commonutil;

import android.content.Context;

import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.seojin.uiot.R;

public class ShowDialogUtil {

    /** A plain loading dialog that closes itself after timeoutMs. */
    public static SuperProgressDialog showLoadingDialog(Context context, long timeoutMs) {
        return showSuperProgressDiaglog(context, "", context.getString(R.string.common_loading), timeoutMs, null);
    }

    /** Shows a progress dialog that closes itself after timeoutMs and then calls the listener. */
    public static SuperProgressDialog showSuperProgressDiaglog(Context context, String title, String message, long timeoutMs,
                                                               SuperProgressDialog.OnTimeOutListener listener) {
        SuperProgressDialog dialog = new SuperProgressDialog(context, title, message, timeoutMs, listener);
        dialog.show();
        return dialog;
    }
}
