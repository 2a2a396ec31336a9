package com.brilavel.smartknorns.component;

import android.content.Context;
import android.widget.Button;

/** A key button built in code (universal remotes); its key travels as its tag. */
public class ParamButton extends Button {

    public ParamButton(Context context) {
        super(context);
    }
}
