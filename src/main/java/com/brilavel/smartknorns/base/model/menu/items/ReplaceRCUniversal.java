/*
 * Header menu option titled by the edit-universal string; the given listener runs on a tap, so the
 * screen adding it supplies the editing.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.brilavel.smartknorns.base.model.menu.MenuOption;
import com.seojin.uiot.R;

/** Edits the universal remote's keys. */
public class ReplaceRCUniversal extends MenuOption {

    public ReplaceRCUniversal(OnOptionClickListener listener) {
        super(R.string.menu_edit_universal, listener);
    }
}
