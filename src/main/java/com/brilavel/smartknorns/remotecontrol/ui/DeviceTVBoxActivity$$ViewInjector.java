/*
 * Binds the TV box remote layout's views to the fields of a DeviceTVBoxActivity and wires two of
 * its buttons to click handlers on that activity. inject looks up each id through the given finder
 * and casts the result to its widget type. reset sets every field that inject assigned back to
 * null.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.seojin.uiot.R;

public class DeviceTVBoxActivity$$ViewInjector {
  /**
   * source is the object the finder searches, so every id below must exist in it. Each description
   * string names the field, and the method where there is one, so a failed lookup reports what it
   * was for.
   */
  public static void inject(ButterKnife.Finder finder, final DeviceTVBoxActivity target, Object source) {
    target.main = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.btn_rc_power_on = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_power_on, "field 'btn_rc_power_on'");
    target.btn_rc_menu = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_menu, "field 'btn_rc_menu'");
    target.btn_rc_home = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_home, "field 'btn_rc_home'");
    target.btn_rc_down = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_down, "field 'btn_rc_down'");
    target.btn_rc_up = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_up, "field 'btn_rc_up'");
    target.btn_rc_left = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_left, "field 'btn_rc_left'");
    target.btn_rc_right = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_right, "field 'btn_rc_right'");
    target.btn_rc_ok = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_ok, "field 'btn_rc_ok'");
    target.btn_rc_plus_vol = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_plus_vol, "field 'btn_rc_plus_vol'");
    target.btn_rc_minus_vol = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_minus_vol, "field 'btn_rc_minus_vol'");
    target.btn_rc_back = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_rc_back, "field 'btn_rc_back'");
    // Shared by the two buttons that need both a field and a click listener, so the looked-up view
    // can be stored and then given its listener.
    View view;
    view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
    target.btn_rc_custom = (android.widget.ImageButton) view;
    // Forwards the clicked view itself, because showCustomButtons decides from that view's
    // activated state whether to act.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showCustomButtons(p0);
        }
      });
    // Same pattern as above, but clicks go to showMoreButtons, which also returns early unless the
    // view is activated.
    view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
    target.btn_rc_more = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showMoreButtons(p0);
        }
      });
    target.rc_panel = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
  }

  /**
   * Clears exactly the fields set in inject; the listeners attached to the two buttons are left on
   * their views.
   */
  public static void reset(DeviceTVBoxActivity target) {
    target.main = null;
    target.btn_rc_power_on = null;
    target.btn_rc_menu = null;
    target.btn_rc_home = null;
    target.btn_rc_down = null;
    target.btn_rc_up = null;
    target.btn_rc_left = null;
    target.btn_rc_right = null;
    target.btn_rc_ok = null;
    target.btn_rc_plus_vol = null;
    target.btn_rc_minus_vol = null;
    target.btn_rc_back = null;
    target.btn_rc_custom = null;
    target.btn_rc_more = null;
    target.rc_panel = null;
  }
}
