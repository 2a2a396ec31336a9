/*
 * Lists by name the devices from ShortCutManager.getShortCutList that the user owns and that have
 * no room.
 */
package com.brilavel.smartknorns.home.me.unallocated;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.seojin.uiot.R;

import java.util.ArrayList;
import java.util.List;

/** The user's own devices that are in no room. */
public class UnallocatedDeviceListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unallocated_device_list);
        List<String> names = new ArrayList<>();
        for (DeviceShortCutVO device : ShortCutManager.getInstance().getShortCutList(this)) {
            // The isShare test comes first, so isEmpty is called only on own devices.
            // ShortCutManager sets the room id on each build of those, to "" when no room row
            // exists.
            if (!device.isShare() && device.getRoomId().isEmpty()) {
                names.add(device.getDeviceName());
            }
        }
        ListView listView = findViewById(R.id.deviceListView);
        // The list is built once, in onCreate.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
