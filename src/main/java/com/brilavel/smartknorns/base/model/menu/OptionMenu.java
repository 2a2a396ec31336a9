/*
 * Keeps header menu options in two parallel lists: the options themselves and the popup rows built
 * from them. Each row's type string is its option's position, so a tapped row in show maps back to
 * its option. switchOptionIcon swaps a row's icon to mark something new.
 */
package com.brilavel.smartknorns.base.model.menu;

import android.content.Context;
import android.view.View;

import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.widget.MenuPopupWindow;
import com.seojin.uiot.R;

import java.util.ArrayList;
import java.util.List;

/** The options as rows of a MenuPopupWindow (a row's type is its option's index); a new one shows the red dot. */
public class OptionMenu implements IMenu {
    private final Context mContext;
    private final List<MenuOption> mOptions = new ArrayList<>();
    private final ArrayList<MenuPopupWindow.ItemMenu> mItems = new ArrayList<>();

    public OptionMenu(Context context) {
        mContext = context;
    }

    @Override
    public void addOption(MenuOption option) {
        // The type is taken before the add, so the first option gets "0" and the second gets "1",
        // and both lists keep matching indexes.
        mItems.add(new MenuPopupWindow.ItemMenu(0, option.getTitleRes(), true, String.valueOf(mOptions.size())));
        mOptions.add(option);
    }

    @Override
    public void switchOptionIcon(int index, boolean hasNew) {
        // An out-of-range index is ignored rather than thrown.
        if (index >= 0 && index < mItems.size()) {
            mItems.get(index).setIconId(hasNew ? R.drawable.ic_menu_black_red : 0);
        }
    }

    @Override
    public void show(View anchor) {
        MenuPopupWindow popup = new MenuPopupWindow(mContext, mItems);
        popup.setOnItemClickListener(item -> mOptions.get(Integer.parseInt(item.getType())).getListener().onOptionItemClick());
        popup.show(anchor);
    }
}
