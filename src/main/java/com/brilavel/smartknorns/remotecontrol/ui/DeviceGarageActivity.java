/*
 * Shows a garage remote-control screen on top of RemoteControlRootActivity, giving the base class
 * its layout, its button list, its root and panel views and its menu options. setLayout inflates
 * garage_control_new and runs the injector, so every field is set before initButtonsList and the
 * two view getters read it. Only the open, close, stop and model buttons go into buttonList.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.seojin.uiot.R;

import java.util.ArrayList;

public class DeviceGarageActivity extends RemoteControlRootActivity {

    ImageButton openButton;

    ImageButton closeButton;

    ImageButton stopButton;

    ImageButton modelButton;

    RelativeLayout main;

    FrameLayout rc_panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate returns, so any code in the base onCreate that reads isRf still
        // sees its earlier value.
        isRf = true;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.garage_control_new);
        // Must follow setContentView, because the required views are looked up in the content just
        // set and a missing one throws.
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        buttonList = new ArrayList<>();
        buttonList.add(openButton);
        buttonList.add(closeButton);
        buttonList.add(stopButton);
        buttonList.add(modelButton);
    }

    @Override
    protected void finishActivityAll() {
        this.finish();
    }


    @Override
    protected void initMenu(IMenu menu) {

        // Unlike the light and set-top-box screens, this does not return for a shared device: the
        // header button is hidden, yet ModifyName is still added.
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }
        menu.addOption(new ModifyName(this::modifyName));

        // Replace appears only for a device that is neither custom nor shared; remove appears only
        // for one that is not shared.
        if (!isCustom) {
            if(!mIsShare){
                menu.addOption(new ReplaceRCDevice(this::switchToMatchView));
            }
        }
        if (!mIsShare) {
            menu.addOption(new RemoveRCDevice(this::removeDevice));
        }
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
