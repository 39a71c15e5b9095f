package com.welmevik.app.utils;

import android.content.res.Resources;

public class ColorUtils {
    public static String formatColorHash(Resources resources, int color) {
        // Alpha is masked off. The value is zero-padded to six digits, so pure blue gives "#0000ff".
        final String hex = String.format("%06x", resources.getColor(color) & 0x00FFFFFF);
        return "#" + hex;
    }
}
