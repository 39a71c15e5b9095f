/*
 * Reads the theme's actionBarSize attribute as whole pixels, returning 0 when it doesn't resolve,
 * and recycles the TypedArray before returning.
 */
package com.welmevik.app.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class DimenUtils {
    public static int getActionBarHeight(Context context) {
        final TypedArray tv = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        final int actionBarSize = tv.getDimensionPixelSize(0, 0);
        tv.recycle();

        return actionBarSize;
    }
}
