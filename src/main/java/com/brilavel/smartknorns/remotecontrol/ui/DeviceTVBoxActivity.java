/*
 * Shows a TV box remote with a fixed set of key buttons plus two buttons that open custom and
 * extra key screens. setLayout inflates the layout and binds its views, and initButtonsList
 * collects the eleven fixed keys into buttonList. The custom and more buttons act only while
 * activated: initButtonsList activates them when isMatch is false, and onCreate deactivates and
 * disables them in record mode. The header menu offers rename, replace and remove, and it is
 * hidden for shared devices.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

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

public class DeviceTVBoxActivity extends RemoteControlRootActivity {

    /**
     * Root layout of the screen, handed to the parent class through getLayoutView.
     */
    LinearLayout main;

    ImageButton btn_rc_power_on;
    ImageButton btn_rc_menu;
    ImageButton btn_rc_home;
    ImageButton btn_rc_down;
    ImageButton btn_rc_up;
    ImageButton btn_rc_left;
    ImageButton btn_rc_right;
    ImageButton btn_rc_ok;
    ImageButton btn_rc_plus_vol;
    ImageButton btn_rc_minus_vol;
    ImageButton btn_rc_back;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;
    /**
     * Panel container, handed to the parent class through getPanelLayout.
     */
    LinearLayout rc_panel;

    /**
     * Bound as the click handler of btn_rc_custom. A shared user gets the no-permission toast;
     * otherwise it does nothing unless the button is activated, and activation is cleared in
     * record mode.
     */
    public void showCustomButtons(View v) {
        if (mIsShare) {
            ToastUtils.toastNoAuthOperation(this);
            return;
        }

        if (!v.isActivated()) {
            return;
        }

        RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);

    }



    /**
     * The activated state is the only gate here, so a deactivated button, for example in record
     * mode, makes the click do nothing.
     */
    public void showMoreButtons(View v) {

        if (!v.isActivated()) {
            return;
        }

        // Passes the shortcut's MAC, the share id and the result of getSpecialButtons(1) to the
        // screen that shows the extra buttons.
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, this.mDeviceShortCutVO.getShortcutMac(), mShareId, getSpecialButtons(1));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate, so the buttons must already be bound. Clearing
        // activation makes both click handlers return early, and disabling the buttons stops them
        // from being pressed at all.
        if (this.mIsRecord) {
            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);

        }
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_device_tvbox);
        // Must follow setContentView, because the views are looked up in the content that was just
        // set.
        ButterKnife.inject(this);
        this.initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {

        // The two extra buttons are activated only when isMatch is false; otherwise they keep
        // their current state and their clicks are ignored.
        if (isMatch == false) {
            btn_rc_custom.setActivated(true);
        }

        if (isMatch == false) {
            btn_rc_more.setActivated(true);
        }

        // Replaces any earlier list. It holds eleven keys and leaves out the custom and more
        // buttons, which have their own handlers.
        this.buttonList = new ArrayList<>();

        buttonList.add(btn_rc_power_on);
        buttonList.add(btn_rc_menu);
        buttonList.add(btn_rc_plus_vol);
        buttonList.add(btn_rc_minus_vol);
        buttonList.add(btn_rc_home);
        buttonList.add(btn_rc_back);
        buttonList.add(btn_rc_down);
        buttonList.add(btn_rc_up);
        buttonList.add(btn_rc_left);
        buttonList.add(btn_rc_right);
        buttonList.add(btn_rc_ok);
    }

    @Override
    protected void finishActivityAll() {
        // Closes only this activity.
        this.finish();
    }

    @Override
    protected void initMenu(IMenu menu) {
        // A shared device gets no menu options, and the header button is hidden.
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }
        menu.addOption(new ModifyName(() -> DeviceTVBoxActivity.this.modifyName()));
        // Custom devices cannot be replaced, so they get rename and remove only, in that order.
        if (!isCustom) {
            menu.addOption(new ReplaceRCDevice(() -> DeviceTVBoxActivity.this.switchToMatchView()));
        }
        menu.addOption(new RemoveRCDevice(() -> DeviceTVBoxActivity.this.removeDevice()));
    }

    @Override
    protected View getLayoutView() {
        return main;
    }

    /**
     * Returns the bound panel, which is null until setLayout has run.
     */
    @Override
    protected View getPanelLayout() {
        return rc_panel;
    }
}
