/*
 * Lists the signed-in user's device shortcuts, each with its room, and opens the matching control
 * screen when a row is tapped. Without the "is_user_login" flag that LoginActivity writes, it
 * hands over to LoginActivity and closes. onCreate wires the entry buttons and registers on
 * EventBus, onResume rebuilds the list from ShortCutManager each time the screen shows, and
 * onDestroy unregisters. The unallocated-devices mark is set in onCreate and then updated by
 * type-5 MainActivityEvent posts. openDevice picks the screen by the shortcut's kind and falls
 * back to REMOTE_SCREENS for remote-control kinds.
 */
package com.brilavel.smartknorns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.device.camera.list.CameraListActivity;
import com.brilavel.smartknorns.device.kitpro.volume.KitProVolumeSettingActivity;
import com.brilavel.smartknorns.device.lock.modify.ModifyLockIDBindActivity;
import com.brilavel.smartknorns.device.node_zigbee.control.common.ZigbeeConfigSuccessAndControlActivity;
import com.brilavel.smartknorns.device.node_zigbee.indoor_siren.ZigbeeControlIndoorSirenActivity;
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.ZigbeeControlScenePanelActivity;
import com.brilavel.smartknorns.device.node_zigbee.xb_plug.ZigbeeControlXBPlugActivity;
import com.brilavel.smartknorns.event.MainActivityEvent;
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceListActivity;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.brilavel.smartknorns.module.user.suggested_feedback.AddSuggestedFeedbackActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceDVDActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceFanActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceGarageActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceLightActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceSTBActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceTVActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceTVBoxActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceUniversalActivity;
import com.brilavel.smartknorns.widget.ListDialog;
import com.konke.model.network.NetworkCallback;
import com.konke.model.network.api_operation.UserOperation;
import com.seojin.uiot.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The launcher: the signed-in user's devices with their rooms; nobody signed in goes to LoginActivity. */
public class MainActivity extends AppCompatActivity {
    /** The screen of each kind of remote control. */
    private static final Map<String, Class<?>> REMOTE_SCREENS = new HashMap<>();

    static {
        // Keys are the shortcut kinds that openDevice's default branch looks up; a kind that is in
        // neither the switch nor this map opens nothing.
        REMOTE_SCREENS.put("rc_tv", DeviceTVActivity.class);
        REMOTE_SCREENS.put("rc_stb", DeviceSTBActivity.class);
        REMOTE_SCREENS.put("rc_dvd", DeviceDVDActivity.class);
        REMOTE_SCREENS.put("rc_tvbox", DeviceTVBoxActivity.class);
        REMOTE_SCREENS.put("rc_fan", DeviceFanActivity.class);
        REMOTE_SCREENS.put("rc_light", DeviceLightActivity.class);
        REMOTE_SCREENS.put("rc_garage", DeviceGarageActivity.class);
        REMOTE_SCREENS.put("rc_universal", DeviceUniversalActivity.class);
    }

    /**
     * Replaced in onResume together with the adapter's rows, so a row's position is also its index
     * in this list.
     */
    private List<DeviceShortCutVO> mDevices = new ArrayList<>();
    private ListView mDeviceListView;
    private View mUnallocatedMarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag lives in the "userinfo" preferences and defaults to false, so a fresh install
        // always goes to sign-in.
        if (!LocalInfoUtil.getBooleanValueFromSP(this, "userinfo", "is_user_login", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // Registered with the application so that LoginActivity's decline path (removeAllActivity)
        // can close this screen too.
        BaseApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        mDeviceListView = findViewById(R.id.deviceListView);
        mUnallocatedMarkView = findViewById(R.id.unallocatedMarkView);
        // Reads mDevices at tap time, so a tap follows the list that onResume last loaded.
        mDeviceListView.setOnItemClickListener((parent, view, position, id) -> openDevice(mDevices.get(position)));
        findViewById(R.id.cameraEntryView).setOnClickListener(v -> startActivity(new Intent(this, CameraListActivity.class)));
        findViewById(R.id.feedbackEntryView).setOnClickListener(
                v -> startActivity(new Intent(this, AddSuggestedFeedbackActivity.class)));
        findViewById(R.id.unallocatedEntryView).setOnClickListener(
                v -> startActivity(new Intent(this, UnallocatedDeviceListActivity.class)));
        // Fetches the account's door-lock users from the cloud first; the picker opens only on
        // success, and a failure shows the network toast.
        findViewById(R.id.doorLockEntryView).setOnClickListener(v -> UserOperation.INSTANCE.getDoorLockUsers(this,
                new NetworkCallback<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray users) {
                        showDoorLockUsers(users);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ToastUtils.showNetworkFailedToast(MainActivity.this);
                    }
                }));
        findViewById(R.id.addDeviceEntryView).setOnClickListener(v -> startActivity(new Intent(this, AddNewDevicesActivity.class)));
        // Decided once here from the stored shortcuts; later changes arrive as MainActivityEvent
        // type 5.
        mUnallocatedMarkView.setVisibility(hasUnallocatedDevice() ? View.VISIBLE : View.GONE);
    }

    /** Whether one of the user's own devices is in no room. */
    private boolean hasUnallocatedDevice() {
        boolean hasUnallocated = false;
        // Shared devices never count: an own device with roomId "" sets the flag, a shared one
        // with "" does not. The loop does not stop at a hit, so the result is the OR over all
        // shortcuts.
        for (DeviceShortCutVO device : ShortCutManager.getInstance().getShortCutList(this)) {
            hasUnallocated |= !device.isShare() && device.getRoomId().isEmpty();
        }
        return hasUnallocated;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mDeviceListView is only assigned after the login check passes, so a finishing screen
        // skips the rebuild.
        if (isFinishing()) {
            return;
        }
        // Reloaded on every resume so that devices added, renamed or moved on other screens show
        // when the user comes back.
        mDevices = ShortCutManager.getInstance().getShortCutList(this);
        List<String> rows = new ArrayList<>();
        for (DeviceShortCutVO device : mDevices) {
            // Each row reads "<device name>  ·  <room label>", with the label from getRoomName.
            rows.add(device.getDeviceName() + "  ·  " + getRoomName(device));
        }
        mDeviceListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /** Type 5: "TRUE" shows the mark on the unallocated-devices entry while one is left, "FALSE" hides it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityEvent(MainActivityEvent event) {
        // Other event types are ignored. The value "TRUE" still hides the mark when
        // hasUnallocatedDevice finds none; any other value, null included, hides it.
        if (event.getType() == 5) {
            mUnallocatedMarkView.setVisibility("TRUE".equals(event.getValue()) && hasUnallocatedDevice() ? View.VISIBLE : View.GONE);
        }
    }

    /** The account's door-lock users; a tapped one is renamed in ModifyLockIDBindActivity. */
    private void showDoorLockUsers(JSONArray users) {
        // One name per array entry, in order, so a dialog position indexes both names and users; a
        // missing "name" gives "".
        String[] names = new String[users.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.optJSONObject(i).optString("name");
        }
        new ListDialog(this, (dialog, position) -> {
            dialog.dismiss();
            // The lock id comes from the same position's "lockId" (0 when absent), and the name
            // comes from the names array.
            startActivity(new Intent(this, ModifyLockIDBindActivity.class)
                    .putExtra("lockId", users.optJSONObject(position).optInt("lockId")).putExtra("lockName", names[position]));
        }).show(names, Integer.MAX_VALUE);
    }

    /**
     * Shared devices always show the shared label; an own device whose room id matches no stored
     * room shows the no-room label; a room of type 98 shows the default room-name string instead
     * of its stored name.
     */
    private String getRoomName(DeviceShortCutVO device) {
        if (device.isShare()) {
            return getString(R.string.home_shared);
        }
        RoomModel room = RoomDao.findRoomByRoomId(this, device.getRoomId());
        if (room == null) {
            return getString(R.string.home_no_room);
        }
        return room.getRoomType() == 98 ? getString(R.string.room_management_room_name_default) : room.getName();
    }

    /** Opens the device's screen with the extras that screen reads. */
    private void openDevice(DeviceShortCutVO device) {
        // Every kind gets isShare and shareId; the branches below add the extras each screen
        // reads.
        Intent intent = new Intent().putExtra("isShare", device.isShare()).putExtra("shareId", device.getShareId());
        // Kinds not named here fall through to REMOTE_SCREENS, and a miss there returns without
        // starting anything.
        switch (device.getKind()) {
            case "kitpro":
                intent.setClass(this, KitProVolumeSettingActivity.class).putExtra("mac", device.getMainDeviceMac());
                break;
            case "camera":
                intent.setClass(this, CameraListActivity.class);
                break;
            case "zigbee":
                intent.putExtra("deviceId", device.getShortcutMac());
                // The cast relies on "zigbee" shortcuts being ZigBeeDeviceShortCutVO instances.
                String nodeType = ((ZigBeeDeviceShortCutVO) device).getZigBeeDevice().getNodeType();
                // Checked in this order: the "xbplug" prefix, the exact "indoorsiren_zigbee", then
                // the "scenepanel" prefix. For example, "scenepanel_4" opens the scene panel
                // screen, and any other type opens the general control screen.
                if (nodeType.startsWith("xbplug")) {
                    intent.setClass(this, ZigbeeControlXBPlugActivity.class);
                } else if (nodeType.equals("indoorsiren_zigbee")) {
                    intent.setClass(this, ZigbeeControlIndoorSirenActivity.class);
                } else if (nodeType.startsWith("scenepanel")) {
                    intent.setClass(this, ZigbeeControlScenePanelActivity.class);
                } else {
                    // is_from_config is false here, where AddNewDevicesActivity passes true after
                    // adding a node; is_open is true only when getIsOn() equals "open".
                    intent.setClass(this, ZigbeeConfigSuccessAndControlActivity.class).putExtra("is_from_config", false)
                            .putExtra("is_open", "open".equals(device.getIsOn()));
                }
                break;
            default:
                Class<?> remote = REMOTE_SCREENS.get(device.getKind());
                if (remote == null) {
                    return;
                }
                // The remote screens get the whole shortcut object as "device".
                intent.setClass(this, remote).putExtra("device", device);
        }
        startActivity(intent);
    }
}
