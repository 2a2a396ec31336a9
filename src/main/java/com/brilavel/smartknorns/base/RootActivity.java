package com.brilavel.smartknorns.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.seojin.uiot.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the device screens: the common header (layout common_header), the phone's MAC, the
 * gateway messages (XmppConnectionEvent, on EventBus while the screen exists) and the
 * "ikonke.basebroadcast" broadcasts (doReceive).
 */
public abstract class RootActivity extends AppCompatActivity {
    protected View commonheaderleftbtn;
    protected ImageButton commonheaderrightbtn;
    protected TextView commonheadertitle;
    /** "aa-bb-cc-dd-ee-ff". */
    protected String phoneMac;

    private final BroadcastReceiver mBaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceive(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneMac = BaseApplication.getInstance().getPhoneMac(this);
        EventBus.getDefault().register(this);
        registerReceiver(mBaseReceiver, new IntentFilter("ikonke.basebroadcast"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mBaseReceiver);
    }

    /** Binds the header of the content view; titleRes -1 keeps the title empty. */
    protected void initCommonHeader(int titleRes) {
        initCommonHeader(titleRes, 0);
    }

    /** headerType 1 is a settings header, without the right-hand button. */
    protected void initCommonHeader(int titleRes, int headerType) {
        commonheaderleftbtn = findViewById(R.id.commonheaderleftbtn);
        commonheaderrightbtn = findViewById(R.id.commonheaderrightbtn);
        commonheadertitle = findViewById(R.id.commonheadertitle);
        if (titleRes != -1) {
            commonheadertitle.setText(titleRes);
        }
        if (headerType == 1) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }
        commonheaderleftbtn.setOnClickListener(v -> finish());
        initHongMiHeader();
    }

    /** Adjusts the header for Redmi phones' status bar. */
    public abstract void initHongMiHeader();

    public abstract void doReceive(Intent intent);

    /** A gateway message; the screens that talk to gateways override it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }
}
