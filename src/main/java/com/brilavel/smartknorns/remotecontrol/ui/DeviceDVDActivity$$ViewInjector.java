/*
 * Binds the views of the DVD remote layout to the package-private fields of DeviceDVDActivity,
 * wires click handlers on three of them, and can later clear those fields. inject looks up each id
 * through the ButterKnife Finder against source and casts the result to the field's type.
 * findRequiredView fails, quoting the given description, when an id is missing from the inflated
 * layout, so activity_rcdvd must keep every id listed here. DeviceDVDActivity.setLayout reaches
 * inject through ButterKnife.inject(this) right after setContentView.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.seojin.uiot.R;

public class DeviceDVDActivity$$ViewInjector {
  /**
   * The casts are checked only at run time: if a layout binds one of these ids to another widget
   * class, such as a plain Button where an ImageButton is expected, the ClassCastException is
   * thrown here rather than at first use.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceDVDActivity target, Object source) {
    target.main = (LinearLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.btn_rc_power_on = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_power_on, "field 'btn_rc_power_on'");
    target.btn_rc_menu = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_menu, "field 'btn_rc_menu'");
    target.btn_rc_open = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_open, "field 'btn_rc_open'");
    target.btn_rc_mute = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_mute, "field 'btn_rc_mute'");
    target.btn_rc_down = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_down, "field 'btn_rc_down'");
    target.btn_rc_up = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_up, "field 'btn_rc_up'");
    target.btn_rc_left = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_left, "field 'btn_rc_left'");
    target.btn_rc_right = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_right, "field 'btn_rc_right'");
    target.btn_rc_ok = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_ok, "field 'btn_rc_ok'");
    target.btn_rc_back = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_back, "field 'btn_rc_back'");
    target.btn_rc_media_play = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_play, "field 'btn_rc_media_play'");
    target.btn_rc_media_pause = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_pause, "field 'btn_rc_media_pause'");
    target.btn_rc_media_stop = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_stop, "field 'btn_rc_media_stop'");
    target.btn_rc_media_pre = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_pre, "field 'btn_rc_media_pre'");
    target.btn_rc_media_rewind = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_rewind, "field 'btn_rc_media_rewind'");
    target.btn_rc_media_forward = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_forward, "field 'btn_rc_media_forward'");
    target.btn_rc_media_next = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_next, "field 'btn_rc_media_next'");
    // The num, custom and more buttons are fetched once into view so that one reference fills the
    // field and also receives a listener; their descriptions also name the handler, so a missing
    // id reports which binding failed.
    View view;
    view = finder.findRequiredView(source, R.id.btn_rc_num, "field 'btn_rc_num' and method 'showNumberButtons'");
    target.btn_rc_num = (ImageButton) view;
    // The listener captures target, so a click is routed back to the activity passed to inject.
    // showNumberButtons takes no argument, so clickedView is dropped here, while the custom and
    // more handlers receive it to check its activated state.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.showNumberButtons();
      }
    });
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
    target.rc_panel = (LinearLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
  }

  /**
   * Sets each field bound by inject back to null; the click listeners stay attached to the views
   * themselves, and any later read of these fields in the activity sees null.
   */
  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceDVDActivity target) {
    target.main = null;
    target.btn_rc_power_on = null;
    target.btn_rc_menu = null;
    target.btn_rc_open = null;
    target.btn_rc_mute = null;
    target.btn_rc_down = null;
    target.btn_rc_up = null;
    target.btn_rc_left = null;
    target.btn_rc_right = null;
    target.btn_rc_ok = null;
    target.btn_rc_back = null;
    target.btn_rc_media_play = null;
    target.btn_rc_media_pause = null;
    target.btn_rc_media_stop = null;
    target.btn_rc_media_pre = null;
    target.btn_rc_media_rewind = null;
    target.btn_rc_media_forward = null;
    target.btn_rc_media_next = null;
    target.btn_rc_num = null;
    target.btn_rc_custom = null;
    target.btn_rc_more = null;
    target.rc_panel = null;
  }
}
