/*
 * Callbacks for a drag's start, each move and its end, plus an animation for a given end point.
 */
package com.lannetia.ui.drag;

import android.view.View;
import android.view.animation.Animation;

public interface OnDragListener {
    void onDragStart(View view);
    void onDragEnd(int x, int y);
    void onDragging(int x, int y);

    Animation getDragEndAnimation(int x, int y);
}
