/*
 * A Universal Image Loader displayer that wraps each loaded bitmap in a CircleDrawable, built with
 * the icon size and margin fixed at construction, and sets it on the target; loadedFrom does not
 * change the result.
 */
package com.welmevik.app.utils;

import android.graphics.Bitmap;

import com.lannetia.ui.drawable.CircleDrawable;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundedDisplayer implements BitmapDisplayer {

    private final int mIconSize;
    private final int mIconMargin;

    public RoundedDisplayer(int iconSize, int iconMargin) {
        mIconSize = iconSize;
        mIconMargin = iconMargin;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        final CircleDrawable drawable = new CircleDrawable(bitmap, mIconSize, mIconMargin);

        imageAware.setImageDrawable(drawable);
    }
}
