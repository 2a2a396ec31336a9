/*
 * Header menu option titled by the common settings string; the given listener decides what a tap
 * opens.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.brilavel.smartknorns.base.model.menu.MenuOption;
import com.seojin.uiot.R;

/** Opens the device's settings. */
public class Setting extends MenuOption {

    public Setting(OnOptionClickListener listener) {
        super(R.string.common_settings, listener);
    }
}
