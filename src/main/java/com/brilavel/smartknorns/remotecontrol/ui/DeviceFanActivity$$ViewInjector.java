/*
 * Binds the fan remote layout's views to the fields of DeviceFanActivity and wires the custom and
 * more buttons to their handlers, passing on the clicked view so each handler can check its
 * activated state. findRequiredView fails, quoting the given description, when an id is missing,
 * so activity_device_fan must keep every id used here. reset sets the same eight fields back to
 * null.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.seojin.uiot.R;

public class DeviceFanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceFanActivity target, Object source) {
    // main and rc_panel are cast to RelativeLayout here, while the DVD injector casts the same ids
    // to LinearLayout, so each layout's widget types must match its own activity's fields.
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.btn_rc_power = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_power, "field 'btn_rc_power'");
    target.btn_rc_wind_speed = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_wind_speed, "field 'btn_rc_wind_speed'");
    target.btn_rc_wind_direction = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_wind_direction, "field 'btn_rc_wind_direction'");
    target.btn_rc_timer = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_timer, "field 'btn_rc_timer'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
    target.btn_rc_custom = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.showCustomButtons(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
    target.btn_rc_more = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.showMoreButtons(clickedView);
      }
    });
    target.rc_panel = (RelativeLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
  }

  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceFanActivity target) {
    target.main = null;
    target.btn_rc_power = null;
    target.btn_rc_wind_speed = null;
    target.btn_rc_wind_direction = null;
    target.btn_rc_timer = null;
    target.btn_rc_custom = null;
    target.btn_rc_more = null;
    target.rc_panel = null;
  }
}
