/*
 * Lists the timers of the device in the "device" extra, one formatted row per timer, or shows a
 * no-timer message when there are none.
 */
package com.brilavel.smartknorns.device.timer_delay.timer.timer_list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.seojin.uiot.R;

import java.util.ArrayList;
import java.util.List;

/** The timers of the "device" extra (its timer text as the gateway reported it). */
public class TimerListActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        initCommonHeader(R.string.timer_title, 1);
        String timers = ((DeviceShortCutVO) getIntent().getSerializableExtra("device")).getTimer();
        List<String> rows = new ArrayList<>();
        // The timer text is split on ","; formatTimer then turns "07:30-1111100-on-1" into the
        // time, the week_days names for the five set flags and the On text.
        for (String entry : TextUtils.isEmpty(timers) ? new String[0] : timers.split(",")) {
            rows.add(TimerAndDelayUtil.formatTimer(this, entry));
        }
        ((TextView) findViewById(R.id.emptyView)).setText(rows.isEmpty() ? getString(R.string.timer_none) : "");
        ((ListView) findViewById(R.id.entryListView)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }
}
