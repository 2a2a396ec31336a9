/*
 * Shows a light remote-control screen on RemoteControlRootActivity, with nine code buttons and a
 * more button that opens a screen of extra buttons. The more button works only while activated:
 * initButtonsList activates it outside match mode, and onCreate disables and deactivates it in
 * record mode. A shared device hides the header menu button and gets no menu options.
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
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.seojin.uiot.R;

import java.util.ArrayList;

public class DeviceLightActivity extends RemoteControlRootActivity {
    RelativeLayout main;
    ImageButton btn_rc_power;
    ImageButton btn_rc_on;
    ImageButton btn_rc_off;
    ImageButton btn_rc_num_1;
    ImageButton btn_rc_num_2;
    ImageButton btn_rc_num_3;
    ImageButton btn_rc_num_4;
    ImageButton btn_rc_bri_plug;
    ImageButton btn_rc_bri_min;
    RelativeLayout rc_panel;
    ImageButton btn_rc_more;

    public void showMoreButtons(View v) {
        // A deactivated button swallows the click, so nothing opens.
        if (!v.isActivated()) return;
        // Passes the shortcut's MAC, the share id and the result of getSpecialButtons(1) to the
        // more-buttons screen. mDeviceShortCutVO must be non-null by then.
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, mDeviceShortCutVO.getShortcutMac(),mShareId, this.getSpecialButtons(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsRecord) {
            // The button is disabled as well as deactivated, so it neither reacts to taps nor
            // passes the check in showMoreButtons.
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_rclight);
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // btn_rc_more is only activated here and stays out of buttonList, which holds just the
        // nine buttons below.
        if (!isMatch) btn_rc_more.setActivated(true);
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power);
        buttonList.add(btn_rc_on);
        buttonList.add(btn_rc_off);
        buttonList.add(btn_rc_num_1);
        buttonList.add(btn_rc_num_2);
        buttonList.add(btn_rc_num_3);
        buttonList.add(btn_rc_num_4);
        buttonList.add(btn_rc_bri_plug);
        buttonList.add(btn_rc_bri_min);
    }

    @Override
    protected void finishActivityAll() {
        this.finish();
    }


    @Override
    protected void initMenu(IMenu menu) {
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }
        menu.addOption(new ModifyName(this::modifyName));

        // Replace is offered only for a device that is not custom.
        if (!isCustom) menu.addOption(new ReplaceRCDevice(this::switchToMatchView));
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
