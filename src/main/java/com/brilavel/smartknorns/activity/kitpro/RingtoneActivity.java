/*
 * Shows the gateway's system ringtones as a single-choice list, with the row at the index last
 * saved for this "mac" checked. A tap sends the chosen index to the gateway through
 * DeviceNodeInfo, saves the index and closes. The gateway call uses the share record for a shared
 * device and the stored device otherwise.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.konke.utils.room_dao.RoomDatabaseOperation;
import com.seojin.uiot.R;

/**
 * The Kit Pro doorbell's ringtones ("mac", "isShare", "shareId"): a tap sends the choice to the
 * gateway, keeps its index as "doorbell_set" and closes.
 */
public class RingtoneActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        initCommonHeader(R.string.kitpro_doorbell_ringtone, 1);
        final String mac = getIntent().getStringExtra("mac");
        final boolean isShare = getIntent().getBooleanExtra("isShare", false);
        final int shareId = getIntent().getIntExtra("shareId", 0);
        ListView listView = findViewById(R.id.ringtoneListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.kitpro_gateway_system_ringtone)));
        // The index is kept per gateway in the preferences "device_kitpro_<mac>" under
        // "doorbell_set", and the row at that position is checked.
        listView.setItemChecked(SharedPreferencesUtil.readInt(this, "device_kitpro_" + mac, "doorbell_set"), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A shared device has no device record of its own, so the share looked up by shareId
            // is passed to the gateway call instead.
            if (isShare) {
                DeviceNodeInfo.getInstance().setKitProDoorbellRingtone(this, phoneMac,
                        RoomDatabaseOperation.getInstance(this).shareDao().getById(shareId), position);
            } else {
                DeviceNodeInfo.getInstance().setKitProDoorbellRingtone(this, phoneMac, DeviceDao.getDeviceByMac(this, mac), position);
            }
            // Saved after the send call is made, with position serving as the index into the
            // ringtone array.
            SharedPreferencesUtil.saveInt(this, "device_kitpro_" + mac, "doorbell_set", position);
            finish();
        });
    }

    /**
     * Both hooks do nothing on this screen.
     */
    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }
}
