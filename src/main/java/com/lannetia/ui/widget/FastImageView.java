/*
 * An ImageView that drops layout requests raised while its image is being replaced, so swapping
 * the picture leads to a redraw without relayout of the view tree; layout requests from anywhere
 * else pass through.
 */
package com.lannetia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FastImageView extends AppCompatImageView {
    public FastImageView(Context context) {
        super(context);
    }

    public FastImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The flag covers only the super call, so only requestLayout calls made during the image
        // swap are dropped.
        mSkipLayoutRequest = true;
        super.setImageDrawable(drawable);
        mSkipLayoutRequest = false;
    }

    @Override
    public void setImageResource(int resId) {
        mSkipLayoutRequest = true;
        super.setImageResource(resId);
        mSkipLayoutRequest = false;
    }

    @Override
    public void requestLayout() {
        if (!mSkipLayoutRequest) {
            super.requestLayout();
        }
    }

    private boolean mSkipLayoutRequest = false;
}
