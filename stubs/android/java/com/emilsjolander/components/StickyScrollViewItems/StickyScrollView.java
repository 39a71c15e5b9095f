// Stand-in for com.emilsjolander.components.StickyScrollViewItems.StickyScrollView: a ScrollView in which a view
// tagged "sticky" (android:tag) stays pinned to the top once it has scrolled past it, until the next one takes
// its place.
package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class StickyScrollView extends ScrollView {
    private static final String STICKY_TAG = "sticky";
    private final List<View> stickyViews = new ArrayList<>();

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        stickyViews.clear();
        if (getChildCount() > 0) collectSticky(getChildAt(0));
    }

    private void collectSticky(View view) {
        // Only a tag equal to "sticky" counts here, whereas the library's view takes any tag that
        // contains it, as with its "-nonconstant" flag.
        if (STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectSticky(group.getChildAt(i));
        }
    }

    /** The view's top within the scrolled content. */
    private int topInContent(View view) {
        int top = 0;
        for (View v = view; v != null && v != this; v = (View) v.getParent()) top += v.getTop();
        return top;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View current = null;
        int currentTop = 0;
        int nextTop = Integer.MAX_VALUE;
        for (View view : stickyViews) {
            int top = topInContent(view) - getScrollY();
            if (top <= 0 && (current == null || top > currentTop)) {
                current = view;
                currentTop = top;
            } else if (top > 0) {
                nextTop = Math.min(nextTop, top);
            }
        }
        if (current == null || current.getVisibility() != VISIBLE) return;
        // The next sticky view pushes the pinned one up as it arrives.
        int offset = Math.min(0, nextTop - current.getHeight());
        int save = canvas.save();
        canvas.translate(leftInContent(current), getScrollY() + offset);
        canvas.clipRect(0, 0, current.getWidth(), current.getHeight());
        // The pinned copy is only drawn, with no shadow below it, and touches on it reach the
        // content beneath, unlike in the library's view.
        current.draw(canvas);
        canvas.restoreToCount(save);
    }

    private int leftInContent(View view) {
        int left = 0;
        for (View v = view; v != null && v != this; v = (View) v.getParent()) left += v.getLeft();
        return left;
    }
}
