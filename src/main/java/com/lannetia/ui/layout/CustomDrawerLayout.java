/*
 * A drawer layout that stops intercepting a gesture once it touches a strip along its bottom edge,
 * leaving such touches to child views.
 */
package com.lannetia.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {
    private int mDeadTouchZoneSizePx = 0;

    private boolean mBlockInputUntilUp;

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDeadTouchZoneSize(int sizePx) {
        this.mDeadTouchZoneSizePx = sizePx;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                mBlockInputUntilUp = false;
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (mBlockInputUntilUp) {
                    return false;
                } else if (mDeadTouchZoneSizePx > 0
                        && getHeight() - ev.getY() < mDeadTouchZoneSizePx) {
                    // Once set, the rest of the gesture goes to children, even moves back out of
                    // the zone, until up or cancel; a new down also resets it.
                    mBlockInputUntilUp = true;
                    return false;
                }
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBlockInputUntilUp = false;
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
