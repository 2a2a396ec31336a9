package com.brilavel.smartknorns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.event.MainActivityEvent;
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceListActivity;
import com.seojin.uiot.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;


public class MainActivityTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        cloud = startCloud(SEED);
    }

    public static List<String> rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    @Test
    public void withNobodySignedInTheLauncherOpensSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeListsTheDevicesWithTheirRoomsAndTheUnallocatedMark() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> rows = rows(main.findViewById(R.id.deviceListView));
        assertEquals(20, rows.size());
        assertTrue(rows.contains("Desk plug  ·  Living room"));
        assertTrue(rows.contains("Hall siren  ·  Bedroom"));
        assertTrue(rows.contains("Dimmer switch  ·  Default room"));
        assertTrue(rows.contains("Universal remote  ·  No room"));
        assertTrue(rows.contains("Shared plug  ·  Shared"));

        View mark = main.findViewById(R.id.unallocatedMarkView);
        assertEquals(View.VISIBLE, mark.getVisibility());
        EventBus.getDefault().post(new MainActivityEvent(5, "FALSE"));
        assertEquals(View.GONE, mark.getVisibility());
        EventBus.getDefault().post(new MainActivityEvent(5, "TRUE"));
        assertEquals(View.VISIBLE, mark.getVisibility());

        main.findViewById(R.id.unallocatedEntryView).performClick();
        assertEquals(UnallocatedDeviceListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShortcutDao.deleteShortcut(main, "cam-0005");
        ShortcutDao.deleteShortcut(main, "rc-8");
        EventBus.getDefault().post(new MainActivityEvent(5, "TRUE"));
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void unallocatedListShowsOnlyDevicesInNoRoom() throws Exception {
        signIn();
        UnallocatedDeviceListActivity list = Robolectric.buildActivity(UnallocatedDeviceListActivity.class).setup().get();
        assertEquals(List.of("Attic camera", "Universal remote"), rows(list.findViewById(R.id.deviceListView)));
    }
}
