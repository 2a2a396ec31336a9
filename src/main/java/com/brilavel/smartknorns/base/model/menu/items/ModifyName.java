/*
 * Header menu option titled by the modify-device-name string; the given listener runs on a tap.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.brilavel.smartknorns.base.model.menu.MenuOption;
import com.seojin.uiot.R;

/** Renames the device. */
public class ModifyName extends MenuOption {

    public ModifyName(OnOptionClickListener listener) {
        super(R.string.modify_device_name, listener);
    }
}
