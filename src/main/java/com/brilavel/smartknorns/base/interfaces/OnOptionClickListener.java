package com.brilavel.smartknorns.base.interfaces;

/** Runs a menu option. */
public interface OnOptionClickListener {
    void onOptionItemClick();
}
