/*
 * A ViewPager whose paging can be switched off and whose horizontally scrolling children keep
 * their drags. While the flag is false, both touch hooks return false, so the pager neither
 * intercepts nor consumes events and they reach the children. canScroll also counts any
 * HorizontalScrollView as scrollable, so the pager leaves its drags to that view instead of
 * turning the page.
 */
package com.welmevik.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerWithVScrollAndLock extends ViewPager {

    private boolean mIsHorizontalScrollEnabled = true;

    public ViewPagerWithVScrollAndLock(Context context) {
        super(context);
    }

    public ViewPagerWithVScrollAndLock(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isHorizontalScrollEnabled()) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isHorizontalScrollEnabled()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The instanceof test ignores dx, so a HorizontalScrollView counts as scrollable even when
        // it is already at its edge.
        return super.canScroll(v, checkV, dx, x, y) ||  (checkV && customCanScroll(v));
    }

    protected boolean customCanScroll(View v) {
        return v instanceof HorizontalScrollView;
    }

    public void setHorizontalScrollEnabled(boolean isEnabled) {
        mIsHorizontalScrollEnabled = isEnabled;
    }

    public boolean isHorizontalScrollEnabled() {
        return mIsHorizontalScrollEnabled;
    }
}
