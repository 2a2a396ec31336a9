/*
 * Binds the universal remote's button container and root layout to the activity's fields, and
 * reset clears both again. Each lookup is required, so both ids must be present in the inflated
 * layout.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import butterknife.ButterKnife;

import com.seojin.uiot.R;

public class DeviceUniversalActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceUniversalActivity target, Object source) {
    target.layout_buttons = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.layout_buttons, "field 'layout_buttons'");
    target.main = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
  }

  public static void reset(DeviceUniversalActivity target) {
    target.layout_buttons = null;
    target.main = null;
  }
}
