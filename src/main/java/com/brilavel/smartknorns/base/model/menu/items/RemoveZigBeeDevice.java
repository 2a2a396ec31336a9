/*
 * Header menu option titled by the remove-device string, shared with RemoveRCDevice; only the
 * listener passed in decides what a tap removes.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.brilavel.smartknorns.base.model.menu.MenuOption;
import com.seojin.uiot.R;

/** Removes the ZigBee node from the account. */
public class RemoveZigBeeDevice extends MenuOption {

    public RemoveZigBeeDevice(OnOptionClickListener listener) {
        super(R.string.menu_remove_device, listener);
    }
}
