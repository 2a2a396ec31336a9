/*
 * Binds the views of the TV remote screen to DeviceTVActivity's fields and attaches click handlers
 * to four of its buttons. inject looks up each view by resource id under the given source and
 * casts it to the field's type. reset clears the same 21 fields that inject fills. inject must run
 * after the activity's layout is set, because each lookup is required to succeed.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.seojin.uiot.R;

public class DeviceTVActivity$$ViewInjector {
	/**
	 * Each findRequiredView call fails if the id is missing from source, and the quoted text names
	 * the field (and handler method) in that failure message. Each cast assumes the layout
	 * declares the id with the matching widget type; any other type fails here with a
	 * ClassCastException.
	 */
	public static void inject(ButterKnife.Finder finder, final DeviceTVActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.main, "field 'main'");
		target.main = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.btn_rc_power_on, "field 'btn_rc_power_on'");
		target.btn_rc_power_on = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_signal, "field 'btn_rc_signal'");
		target.btn_rc_signal = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_menu, "field 'btn_rc_menu'");
		target.btn_rc_menu = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_mute, "field 'btn_rc_mute'");
		target.btn_rc_mute = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_plus_vol, "field 'btn_rc_plus_vol'");
		target.btn_rc_plus_vol = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_minus_vol, "field 'btn_rc_minus_vol'");
		target.btn_rc_minus_vol = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_home, "field 'btn_rc_home'");
		target.btn_rc_home = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_back, "field 'btn_rc_back'");
		target.btn_rc_back = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_plus_ch, "field 'btn_rc_plus_ch'");
		target.btn_rc_plus_ch = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_minus_ch, "field 'btn_rc_minus_ch'");
		target.btn_rc_minus_ch = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_down, "field 'btn_rc_down'");
		target.btn_rc_down = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_up, "field 'btn_rc_up'");
		target.btn_rc_up = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_left, "field 'btn_rc_left'");
		target.btn_rc_left = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_right, "field 'btn_rc_right'");
		target.btn_rc_right = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.btn_rc_ok, "field 'btn_rc_ok'");
		target.btn_rc_ok = (ImageButton) view;
		// The number, media, custom and more buttons also get click listeners. The number and
		// media handlers take no argument, while custom and more receive the clicked view so they
		// can check whether it is activated before acting.
		view = finder.findRequiredView(source, R.id.btn_rc_num, "field 'btn_rc_num' and method 'showNumberButtons'");
		target.btn_rc_num = (ImageButton) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				target.showNumberButtons();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_rc_media, "field 'btn_rc_media' and method 'showMediaButtons'");
		target.btn_rc_media = (ImageButton) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				target.showMediaButtons();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
		target.btn_rc_custom = (ImageButton) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				target.showCustomButtons(view);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
		target.btn_rc_more = (ImageButton) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				target.showMoreButtons(view);
			}
		});
		// rc_panel is the container the activity returns from getPanelLayout, and main is the view
		// it returns from getLayoutView.
		view = finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
		target.rc_panel = (LinearLayout) view;
	}

	/**
	 * Sets every field that inject assigned back to null so the activity no longer holds its
	 * views. The click listeners are not removed here; they stay attached to the views themselves.
	 */
	public static void reset(DeviceTVActivity target) {
		target.main = null;
		target.btn_rc_power_on = null;
		target.btn_rc_signal = null;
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
		target.btn_rc_media = null;
		target.btn_rc_custom = null;
		target.btn_rc_more = null;
		target.rc_panel = null;
	}
}
