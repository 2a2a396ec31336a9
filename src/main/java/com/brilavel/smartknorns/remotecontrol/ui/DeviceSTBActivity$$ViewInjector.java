/*
 * Binds the set-top-box layout's views to DeviceSTBActivity and wires three buttons to its
 * methods. Fourteen code buttons, the root and the panel are only found and cast. btn_rc_num,
 * btn_rc_custom and btn_rc_more also get click listeners that call showNumberButtons,
 * showCustomButtons and showMoreButtons. Every lookup goes through findRequiredView, which throws
 * with the quoted name when the id is absent, and reset nulls all nineteen fields.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.seojin.uiot.R;

public class DeviceSTBActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceSTBActivity target, Object source) {
        // main and rc_panel are LinearLayouts here, unlike the RelativeLayouts of the light
        // screen.
        target.main = (LinearLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
        target.btn_rc_power_on = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_power_on, "field 'btn_rc_power_on'");
        target.btn_rc_menu = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_menu, "field 'btn_rc_menu'");
        target.btn_rc_mute = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_mute, "field 'btn_rc_mute'");
        target.btn_rc_plus_vol = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_plus_vol, "field 'btn_rc_plus_vol'");
        target.btn_rc_minus_vol = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_minus_vol, "field 'btn_rc_minus_vol'");
        target.btn_rc_home = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_home, "field 'btn_rc_home'");
        target.btn_rc_back = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_back, "field 'btn_rc_back'");
        target.btn_rc_plus_ch = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_plus_ch, "field 'btn_rc_plus_ch'");
        target.btn_rc_minus_ch = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_minus_ch, "field 'btn_rc_minus_ch'");
        target.btn_rc_down = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_down, "field 'btn_rc_down'");
        target.btn_rc_up = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_up, "field 'btn_rc_up'");
        target.btn_rc_left = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_left, "field 'btn_rc_left'");
        target.btn_rc_right = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_right, "field 'btn_rc_right'");
        target.btn_rc_ok = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_ok, "field 'btn_rc_ok'");
        // The local view is reused for each of the three listener buttons, so each cast and
        // listener must be applied before view is reassigned.
        View view = finder.findRequiredView(source, R.id.btn_rc_num, "field 'btn_rc_num' and method 'showNumberButtons'");
        target.btn_rc_num = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                // The clicked view is dropped because showNumberButtons takes no argument and
                // checks no activated state.
                target.showNumberButtons();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
        target.btn_rc_custom = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                // Passes the clicked view so showCustomButtons can read its activated state.
                target.showCustomButtons(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
        target.btn_rc_more = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.showMoreButtons(p0);
            }
        });
        // rc_panel is looked up after the listeners, from the same source as the other views.
        target.rc_panel = (LinearLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
    }

    public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceSTBActivity target) {
        target.main = null;
        target.btn_rc_power_on = null;
        target.btn_rc_menu = null;
        target.btn_rc_mute = null;
        target.btn_rc_plus_vol = null;
        target.btn_rc_minus_vol = null;
        target.btn_rc_home = null;
        target.btn_rc_back = null;
        target.btn_rc_plus_ch = null;
        target.btn_rc_minus_ch = null;
        target.btn_rc_down = null;
        target.btn_rc_up = null;
        target.btn_rc_left = null;
        target.btn_rc_right = null;
        target.btn_rc_ok = null;
        target.btn_rc_num = null;
        target.btn_rc_custom = null;
        target.btn_rc_more = null;
        // Only the fields are cleared; the click listeners set by inject remain on the views.
        target.rc_panel = null;
    }
}
