package com.brilavel.smartknorns.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.seojin.uiot.R;

/** A progress dialog that closes itself after a time-out and then tells its listener. */
public class SuperProgressDialog extends Dialog {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeOut;

    public interface OnTimeOutListener {
        void onTimeOut(SuperProgressDialog dialog);
    }

    public SuperProgressDialog(Context context, String title, String message, long timeoutMs, final OnTimeOutListener listener) {
        super(context, R.style.HalfTranslucentDialog);
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
        ((TextView) findViewById(R.id.titleView)).setText(title);
        ((TextView) findViewById(R.id.messageView)).setText(message);
        mTimeOut = () -> {
            if (isShowing()) {
                dismiss();
                if (listener != null) {
                    listener.onTimeOut(this);
                }
            }
        };
        mHandler.postDelayed(mTimeOut, timeoutMs);
    }

    /** Closes the dialog a moment later, so that its last state can be seen; the time-out no longer runs. */
    public void dismissDialogDelay() {
        mHandler.removeCallbacks(mTimeOut);
        mHandler.postDelayed(this::dismiss, 300);
    }
}
