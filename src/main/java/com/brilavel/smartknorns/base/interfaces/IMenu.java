package com.brilavel.smartknorns.base.interfaces;

import android.view.View;

import com.brilavel.smartknorns.base.model.menu.MenuOption;

/** The options of a device screen's header menu, in the order they are added. */
public interface IMenu {
    void addOption(MenuOption option);

    /** Lists the options under the anchor; a tap runs that option. */
    void show(View anchor);

    /** Marks the option at index as having something new (such as a firmware update). */
    void switchOptionIcon(int index, boolean hasNew);
}
