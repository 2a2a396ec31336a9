package com.brilavel.smartknorns.base.model.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.seojin.uiot.R;

import java.util.ArrayList;
import java.util.List;

/** A drop-down list of the options' titles; an option with something new shows a dot. */
public class OptionMenu implements IMenu {
    private final Context mContext;
    private final List<MenuOption> mOptions = new ArrayList<>();

    public OptionMenu(Context context) {
        mContext = context;
    }

    @Override
    public void addOption(MenuOption option) {
        mOptions.add(option);
    }

    @Override
    public void switchOptionIcon(int index, boolean hasNew) {
        if (index >= 0 && index < mOptions.size()) {
            mOptions.get(index).setHasNew(hasNew);
        }
    }

    @Override
    public void show(View anchor) {
        if (mOptions.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<>();
        for (MenuOption option : mOptions) {
            String title = mContext.getString(option.getTitleRes());
            titles.add(option.hasNew() ? title + "  " + mContext.getString(R.string.menu_new_mark) : title);
        }
        ListView listView = new ListView(mContext);
        listView.setBackgroundResource(R.color.white);
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles));
        final PopupWindow popup = new PopupWindow(listView, ScreenUtil.dip2px(mContext, 200), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            mOptions.get(position).getListener().onOptionItemClick();
        });
        popup.showAsDropDown(anchor);
    }
}
