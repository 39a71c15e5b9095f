package com.welmevik.app.utils;

import android.content.res.Resources;

public class ColorUtils {
    public static String formatColorHash(Resources resources, int color) {
        // Alpha is masked off. toHexString drops leading zeros, so pure blue gives "#ff".
        final String hex = Integer.toHexString(resources.getColor(color) & 0x00FFFFFF);
        return "#" + hex;
    }
}
