/*
 * Lists the locally stored rooms for single choice and checks the one whose shown name equals the
 * "default" extra. A tap returns that room's id as "room_id" with RESULT_OK and closes the screen.
 */
package com.brilavel.smartknorns.home.house.room_management;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.seojin.uiot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a room: the user's rooms ("My home", type 99, only with "is_show_my_home"), the one
 * named "default" checked; a tap returns its "room_id".
 */
public class RoomListActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        initCommonHeader(R.string.room_list_title, 1);
        boolean showMyHome = getIntent().getBooleanExtra("is_show_my_home", false);
        final List<RoomModel> rooms = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // rooms and names are filled in step, so a list position points to the same room in both;
        // room type 99 is left out unless "is_show_my_home" is set.
        for (RoomModel room : RoomDao.getAllRooms(this)) {
            if (room.getRoomType() != 99 || showMyHome) {
                rooms.add(room);
                // Types 98 and 99 show fixed string resources instead of their stored names; every
                // other room shows its name.
                names.add(room.getRoomType() == 98 ? getString(R.string.room_management_room_name_default)
                        : room.getRoomType() == 99 ? getString(R.string.my_room) : room.getName());
            }
        }
        ListView listView = findViewById(R.id.entryListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // The match is made against the shown names, so for types 98 and 99 the extra must equal
        // the resource text.
        listView.setItemChecked(names.indexOf(getIntent().getStringExtra("default")), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(Activity.RESULT_OK, new Intent().putExtra("room_id", rooms.get(position).getRoomId()));
            finish();
        });
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }
}
