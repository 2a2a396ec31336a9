/*
 * Shows the delay of the device passed in the "device" extra as one line of text, or a no-delay
 * message.
 */
package com.brilavel.smartknorns.device.timer_delay.delay.delay_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.seojin.uiot.R;

/** The delay of the "device" extra (its delay text as the gateway reported it). */
public class DelayDetailActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        initCommonHeader(R.string.delay_title, 1);
        // The extra must be a DeviceShortCutVO. A null or empty delay shows delay_none; otherwise
        // getCurrentExecuteDelay turns "45-off" into delay_execute filled with 45 and the Off
        // text.
        String delay = ((DeviceShortCutVO) getIntent().getSerializableExtra("device")).getDelay();
        ((TextView) findViewById(R.id.emptyView)).setText(TextUtils.isEmpty(delay) ? getString(R.string.delay_none)
                : TimerAndDelayUtil.getCurrentExecuteDelay(this, delay));
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }
}
