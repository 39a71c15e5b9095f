/*
 * Hit-tests points against a view's bounds in three coordinate frames (parent, the view's own,
 * screen) and finds a child's position in its parent, all as stateless static helpers.
 */
package com.lannetia.ui.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /**
     * x and y must be in the parent's coordinates, since getLeft and getTop are; a point exactly
     * on an edge counts as outside.
     */
    public static boolean isPointInsideView(float x, float y, View view) {
        int left = view.getLeft();
        int top = view.getTop();
        int w = view.getWidth();
        int h = view.getHeight();

        return x > left && x < left + w && y > top && y < top + h;
    }

    /**
     * Local coordinates start at the view's top-left corner, so the left and top edges count as
     * inside but the right and bottom do not.
     */
    public static boolean isLocalPointInView(float localX, float localY, View view) {
        return localX >= 0 && localY >= 0 &&
                localX < view.getRight() - view.getLeft() && localY < view.getBottom() - view.getTop();
    }

    public static boolean isScreenPointInsideView(int x, int y, View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        final int w = view.getWidth();
        final int h = view.getHeight();
        return isPointInside(x, y, loc[0], loc[1], loc[0] + w, loc[1] + h);
    }

    /**
     * All four comparisons are strict, so both edges are excluded.
     */
    public static boolean isPointInside(int x, int y, int left, int top, int right, int bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

    public static int findViewIndex(ViewGroup parent, View view) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == view) return i;
        }
        // -1 when the view is not a direct child of parent.
        return -1;
    }
}
