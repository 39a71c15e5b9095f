/*
 * Animates ViewPager pages so that a page leaving to the right stays in place while it fades and
 * shrinks. Any other page is reset to full size, full opacity and no offset.
 */
package com.welmevik.app.ui.media.pics;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welmevik.app.utils.MathUtils;

class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        float offset = 0f;
        float alpha = 1f;
        float scale = 1f;

        // Only positions strictly between 0 and 1 are animated. The reset values for all others
        // matter because views are reused. The translation cancels the pager's own slide, and
        // scale goes from MIN_SCALE up to 1 as alpha goes from 0 to 1.
        if (!(position <= 0) && !(position >= 1)) {
            offset = view.getWidth() * -position;
            alpha = 1 - position;
            scale = MathUtils.lerp(MIN_SCALE, 1f, alpha);
        }

        view.setTranslationX(offset);
        view.setAlpha(alpha);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
