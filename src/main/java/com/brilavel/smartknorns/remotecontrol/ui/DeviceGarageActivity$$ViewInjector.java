/*
 * Binds the six views of the garage control layout to DeviceGarageActivity's fields, and reset
 * clears them again. inject looks up each id through the ButterKnife finder, casts the view to the
 * field's type and stores it. reset sets the same six fields back to null. If the inflated layout
 * lacks one of these ids, findRequiredView throws, and the quoted text names the field.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.seojin.uiot.R;

public class DeviceGarageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceGarageActivity target, Object source) {
        target.openButton = (ImageButton) finder.findRequiredView(source, R.id.openButton, "field 'openButton'");
        target.closeButton = (ImageButton) finder.findRequiredView(source, R.id.closeButton, "field 'closeButton'");
        target.stopButton = (ImageButton) finder.findRequiredView(source, R.id.stopButton, "field 'stopButton'");
        target.modelButton = (ImageButton) finder.findRequiredView(source, R.id.modelButton, "field 'modelButton'");
        // The field main is filled from the id mainLayout, not from an id called main as in the
        // light and set-top-box layouts.
        target.main = (RelativeLayout) finder.findRequiredView(source, R.id.mainLayout, "field 'main'");
        target.rc_panel = (FrameLayout)finder.findRequiredView(source, R.id.rc_panel,"field 'rc_panel'");
    }

    public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceGarageActivity target) {
        target.openButton = null;
        target.closeButton = null;
        target.stopButton = null;
        target.modelButton = null;
        target.main = null;
        target.rc_panel = null;
    }
}
