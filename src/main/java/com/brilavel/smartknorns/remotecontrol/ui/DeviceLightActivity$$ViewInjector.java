/*
 * Binds the light control layout's eleven display fields and its more button to
 * DeviceLightActivity, and wires the more button's click to the activity. Each view is found by id
 * through the ButterKnife finder and cast to the field's type; a missing id throws with the quoted
 * field name. reset nulls all twelve fields.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.seojin.uiot.R;

public class DeviceLightActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceLightActivity target, Object source) {
        target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
        target.btn_rc_power = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_power, "field 'btn_rc_power'");
        target.btn_rc_on = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_on, "field 'btn_rc_on'");
        target.btn_rc_off = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_off, "field 'btn_rc_off'");
        target.btn_rc_num_1 = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_num_1, "field 'btn_rc_num_1'");
        target.btn_rc_num_2 = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_num_2, "field 'btn_rc_num_2'");
        target.btn_rc_num_3 = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_num_3, "field 'btn_rc_num_3'");
        target.btn_rc_num_4 = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_num_4, "field 'btn_rc_num_4'");
        target.btn_rc_bri_plug = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_bri_plug, "field 'btn_rc_bri_plug'");
        target.btn_rc_bri_min = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_bri_min, "field 'btn_rc_bri_min'");
        target.rc_panel = (RelativeLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
        // The same lookup fills btn_rc_more and gets the click listener, so the error text names
        // both the field and the method.
        View view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
        target.btn_rc_more = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                // The clicked view is passed on because showMoreButtons checks its activated
                // state.
                target.showMoreButtons(p0);
            }
        });
    }

    public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceLightActivity target) {
        target.main = null;
        target.btn_rc_power = null;
        target.btn_rc_on = null;
        target.btn_rc_off = null;
        target.btn_rc_num_1 = null;
        target.btn_rc_num_2 = null;
        target.btn_rc_num_3 = null;
        target.btn_rc_num_4 = null;
        target.btn_rc_bri_plug = null;
        target.btn_rc_bri_min = null;
        target.rc_panel = null;
        // Only the fields are cleared; the listener set in inject stays on the view.
        target.btn_rc_more = null;
    }
}
