/*
 * Header menu option titled by the device-info string; the listener passed in decides what a tap
 * does.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.brilavel.smartknorns.base.model.menu.MenuOption;
import com.seojin.uiot.R;

/** Shows the node's type, addresses and firmware. */
public class DeviceInfo extends MenuOption {

    public DeviceInfo(OnOptionClickListener listener) {
        super(R.string.menu_device_info, listener);
    }
}
