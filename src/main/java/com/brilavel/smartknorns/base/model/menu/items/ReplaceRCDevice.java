package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.brilavel.smartknorns.base.model.menu.MenuOption;
import com.seojin.uiot.R;

/** Looks for another code set for the remote (match mode). */
public class ReplaceRCDevice extends MenuOption {

    public ReplaceRCDevice(OnOptionClickListener listener) {
        super(R.string.menu_replace_remote, listener);
    }
}
