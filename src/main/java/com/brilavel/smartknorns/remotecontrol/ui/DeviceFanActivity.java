/*
 * Shows the fan remote-control screen on the same RemoteControlRootActivity hooks as the DVD
 * screen, with four command buttons and no keypad popup. setLayout sets the layout and injects the
 * fields. initButtonsList activates the custom and more buttons outside match mode and lists the
 * power, wind speed, wind direction and timer buttons, while onCreate disables and deactivates
 * custom and more in record mode. Both handlers open their screens only for an activated button,
 * and the custom handler also refuses shared devices.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.seojin.uiot.R;

import java.util.ArrayList;

public class DeviceFanActivity extends RemoteControlRootActivity {

    RelativeLayout main;
    ImageButton btn_rc_power;
    ImageButton btn_rc_wind_speed;
    ImageButton btn_rc_wind_direction;
    ImageButton btn_rc_timer;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;
    RelativeLayout rc_panel;

    /**
     * An inactive button ignores the click; otherwise the device's shortcut MAC and share id are
     * passed to the extra-buttons screen.
     */
    public void showMoreButtons(View view) {
        if (!view.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, mDeviceShortCutVO.getShortcutMac(), mShareId, getSpecialButtons(1));
    }

    /**
     * As on the DVD screen, a shared user gets the no-permission toast, whether or not the button
     * is activated; otherwise the activation flag gates this.
     */
    public void showCustomButtons(View view) {
        if (mIsShare) {
            ToastUtils.toastNoAuthOperation(this);
            return;
        }
        if (!view.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The record-mode branch below dereferences btn_rc_custom and btn_rc_more, so they must be
        // injected by the time super.onCreate returns; deactivating them makes both handlers
        // return early.
        super.onCreate(savedInstanceState);
        // record
        if (mIsRecord) {
            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_device_fan);
        // Must follow setContentView, because the injector searches the content view just set.
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // non-match
        if (!isMatch) {
            btn_rc_custom.setActivated(true);
            btn_rc_more.setActivated(true);
        }
        // Only these four command buttons go into the list; custom and more stay out because they
        // open other screens.
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power);
        buttonList.add(btn_rc_wind_speed);
        buttonList.add(btn_rc_wind_direction);
        buttonList.add(btn_rc_timer);
    }

    @Override
    protected void finishActivityAll() {
        finish();
    }

    @Override
    protected void initMenu(IMenu menu) {
        // menu items.
        // A shared device gets no menu options, and the header button is hidden.
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }
        // Options are added in this order: rename, then replace only for devices that are not
        // custom, then remove.
        menu.addOption(new ModifyName(this::modifyName));
        if (!isCustom) {
            menu.addOption(new ReplaceRCDevice(this::switchToMatchView));
        }
        menu.addOption(new RemoveRCDevice(this::removeDevice));
    }

    @Override
    protected View getLayoutView() {
        return main;
    }

    @Override
    protected View getPanelLayout() {
        return rc_panel;
    }
}
