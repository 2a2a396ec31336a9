package com.brilavel.smartknorns.base.model.menu;

import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;

/** One option of a header menu: its title and what it runs. */
public abstract class MenuOption {
    private final int titleRes;
    private final OnOptionClickListener listener;

    protected MenuOption(int titleRes, OnOptionClickListener listener) {
        this.titleRes = titleRes;
        this.listener = listener;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public OnOptionClickListener getListener() {
        return listener;
    }
}
