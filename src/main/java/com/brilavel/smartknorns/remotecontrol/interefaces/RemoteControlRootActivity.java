/*
 * Common base of the remote-control panel screens. onCreate reads the launch extras, calls the
 * subclass hooks in a fixed order and then requests either the remote's keys or, in match mode,
 * its candidate code sets. When keys arrive, each button in buttonList is matched to a key by its
 * contentDescription, activated if the key is enabled, and tagged with the key. Fresh click
 * handlers then send the tagged key through RemoteControlActivityManager. mKeys always holds the
 * keys currently shown, and getSpecialButtons lists the enabled ones that no panel button covers.
 * Switching into or out of match mode restarts the screen from a copy of its own intent.
 */
package com.brilavel.smartknorns.remotecontrol.interefaces;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.OptionMenu;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.konke.model.network.NetworkCallback;
import com.konke.model.network.api_operation.RemoteControlOperation;
import com.seojin.uiot.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the remote-control screens. Started with "device" (the remote's shortcut object),
 * "isShare", "shareId", "record", "match" and "custom"; the remote's keys come from the cloud and
 * each panel button whose contentDescription names an enabled key sends that key. In match mode
 * the keys come from the remote's candidate code sets instead: "next" tries the next set and
 * "keep" gives the remote the set in use.
 */
public abstract class RemoteControlRootActivity extends RootActivity {
    /**
     * Not assigned in this class; whatever value it holds at click time is passed to sendKey.
     */
    protected boolean isRf;
    /**
     * Filled by the subclass in initButtonsList; each button's contentDescription is compared with
     * key action names.
     */
    protected List<View> buttonList;
    protected boolean mIsShare;
    protected boolean isCustom;
    protected boolean isMatch;
    protected boolean mIsRecord;
    protected DeviceShortCutVO mDeviceShortCutVO;
    protected int mShareId;

    /**
     * Starts empty, so getSpecialButtons returns an empty list until the first response has been
     * parsed.
     */
    private List<DeviceKeyVO> mKeys = new ArrayList<>();
    /**
     * Null until the code-set response arrives; mCodeSetIndex is the position of the set now
     * shown.
     */
    private JSONArray mCodeSets;
    private int mCodeSetIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDeviceShortCutVO = (DeviceShortCutVO) intent.getSerializableExtra("device");
        mIsShare = intent.getBooleanExtra("isShare", false);
        mShareId = intent.getIntExtra("shareId", 0);
        mIsRecord = intent.getBooleanExtra("record", false);
        isMatch = intent.getBooleanExtra("match", false);
        isCustom = intent.getBooleanExtra("custom", false);
        // setLayout runs before the title is set and before initButtonsList, so buttonList is
        // already filled when either network response calls updateKeyView.
        setLayout();
        commonheadertitle.setText(mDeviceShortCutVO.getDeviceName());
        initButtonsList();
        IMenu menu = new OptionMenu(this);
        initMenu(menu);
        commonheaderrightbtn.setOnClickListener(menu::show);
        if (isMatch) {
            initMatchBar();
            // The name passed to KeysCallback is the JSON array it reads from the response: "sets"
            // here, "keys" below.
            RemoteControlOperation.INSTANCE.getCodeSets(mDeviceShortCutVO.getShortcutMac(), new KeysCallback("sets"));
        } else {
            RemoteControlOperation.INSTANCE.getRemoteKeys(mDeviceShortCutVO.getShortcutMac(), new KeysCallback("keys"));
        }
    }

    /** Receives the keys (or, in match mode, the code sets) of the remote. */
    private class KeysCallback extends NetworkCallback<JSONObject> {
        /**
         * The field name of the array to take from the response body.
         */
        private final String mName;

        KeysCallback(String name) {
            mName = name;
        }

        @Override
        public void onSuccess(JSONObject data) {
            // This is the same flag that chose the request in onCreate, so a "sets" response is
            // always read as code sets.
            if (isMatch) {
                mCodeSets = data.optJSONArray(mName);
                // Matching always starts from the first set; showCodeSet does nothing when the
                // array is missing or empty.
                showCodeSet(0);
            } else {
                mKeys = parseKeys(data.optJSONArray(mName));
                updateKeyView(mKeys);
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            ToastUtils.showNetworkFailedToast(RemoteControlRootActivity.this);
        }
    }

    /**
     * A null array gives an empty list; each element is parsed through DeviceKeyVO.fromJson.
     */
    public static List<DeviceKeyVO> parseKeys(JSONArray array) {
        List<DeviceKeyVO> keys = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            keys.add(DeviceKeyVO.fromJson(array.optJSONObject(i)));
        }
        return keys;
    }

    private void initMatchBar() {
        View bar = getLayoutInflater().inflate(R.layout.rc_match_bar, null);
        addContentView(bar, new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        // The index wraps around: with 3 sets, index 2 goes to 3 % 3 = 0. Math.max keeps the
        // divisor at least 1, so zero sets give index 0, which showCodeSet then ignores.
        bar.findViewById(R.id.matchNextBtn).setOnClickListener(v -> showCodeSet((mCodeSetIndex + 1) % Math.max(1, mCodeSets.length())));
        // The saved set is the one currently shown, identified by its "id".
        bar.findViewById(R.id.matchKeepBtn).setOnClickListener(v -> RemoteControlOperation.INSTANCE.saveCodeSet(
                mDeviceShortCutVO.getShortcutMac(), mCodeSets.optJSONObject(mCodeSetIndex).optString("id"), new NetworkCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A copy of this screen's intent with "match" false reopens the same
                        // remote in normal mode, where it loads the keys just saved.
                        startActivity(new Intent(getIntent()).putExtra("match", false));
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ToastUtils.showNetworkFailedToast(RemoteControlRootActivity.this);
                    }
                }));
    }

    private void showCodeSet(int index) {
        if (mCodeSets == null || mCodeSets.length() == 0) {
            return;
        }
        // The title shows a 1-based position: index 0 of 4 sets is formatted with 1 and 4.
        mCodeSetIndex = index;
        ((TextView) findViewById(R.id.matchTitleView)).setText(getString(R.string.rc_match_code_set, index + 1, mCodeSets.length()));
        mKeys = parseKeys(mCodeSets.optJSONObject(index).optJSONArray("keys"));
        updateKeyView(mKeys);
    }

    /** Activates each panel button whose contentDescription names an enabled key, and tags it with the key. */
    protected void updateKeyView(List<DeviceKeyVO> keyVOList) {
        for (View button : buttonList) {
            // String.valueOf turns a missing contentDescription into "null", so such a button
            // matches only a key whose actionName is "null".
            DeviceKeyVO key = findKey(keyVOList, String.valueOf(button.getContentDescription()));
            // A disabled key is still stored in the tag, but the button stays inactive and its
            // clicks send nothing.
            button.setActivated(key != null && key.isEnable());
            button.setTag(key);
        }
        // Handlers are installed again on each update, and each new handler replaces the previous
        // one on its button.
        onButtonClick();
    }

    private static DeviceKeyVO findKey(List<DeviceKeyVO> keys, String actionName) {
        for (DeviceKeyVO key : keys) {
            // If several keys share an action name, the first one in the list wins.
            if (actionName.equals(key.getActionName())) {
                return key;
            }
        }
        return null;
    }

    /** An activated button sends its key; an inactive one does nothing. */
    protected void onButtonClick() {
        for (View button : buttonList) {
            button.setOnClickListener(v -> {
                // Both conditions are needed: the tag can hold a disabled key, and it is null
                // before any keys have loaded.
                if (v.isActivated() && v.getTag() instanceof DeviceKeyVO) {
                    RemoteControlActivityManager.sendKey(this, phoneMac, mDeviceShortCutVO, (DeviceKeyVO) v.getTag(), isRf);
                }
            });
        }
    }

    /** type 1: the remote's enabled keys that have no button on the panel. */
    protected ArrayList<DeviceKeyVO> getSpecialButtons(int type) {
        ArrayList<DeviceKeyVO> keys = new ArrayList<>();
        for (DeviceKeyVO key : mKeys) {
            boolean onPanel = false;
            for (View button : buttonList) {
                // The |= keeps onPanel true once any button has matched, and the loop goes on
                // through the rest of the buttons.
                onPanel |= key.getActionName().equals(String.valueOf(button.getContentDescription()));
            }
            if (key.isEnable() && !onPanel) {
                keys.add(key);
            }
        }
        return keys;
    }

    protected void modifyName() {
        renameDevice(mDeviceShortCutVO.getShortcutMac(), mDeviceShortCutVO.getDeviceName());
    }

    @Override
    protected void onDeviceRenamed(String name) {
        // The shared shortcut object keeps the new name, so a later rename starts from it.
        mDeviceShortCutVO.setDeviceName(name);
    }

    /** Reopens the screen in match mode. */
    protected void switchToMatchView() {
        // Same intent copy as the keep button's, but switched the other way, into match mode.
        startActivity(new Intent(getIntent()).putExtra("match", true));
        finish();
    }

    protected void removeDevice() {
        // finishActivityAll is passed to confirmDelete as its follow-up action.
        confirmDelete(mDeviceShortCutVO.getShortcutMac(), this::finishActivityAll);
    }

    /**
     * A plain View result: the build's Android API (android-all) also has the hidden
     * PopupWindow.showAtLocation(IBinder, ...), which makes the screens' showAtLocation(findViewById(..), ...)
     * ambiguous with a generic result.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }

    /**
     * Called first in onCreate, before the header title is set.
     */
    protected abstract void setLayout();

    /**
     * Must fill buttonList; updateKeyView, onButtonClick and getSpecialButtons all walk it.
     */
    protected abstract void initButtonsList();

    protected abstract void finishActivityAll();

    protected abstract void initMenu(IMenu menu);

    protected abstract View getLayoutView();

    protected abstract View getPanelLayout();
}
