package com.brilavel.smartknorns.util;

import android.content.Context;

public class CommonUtil {

    /** The mipmap with this name, or 0 when there is none. */
    public static int getMipmapResourceByName(Context context, String name) {
        return name == null ? 0 : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
