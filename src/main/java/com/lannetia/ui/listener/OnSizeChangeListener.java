package com.lannetia.ui.listener;

import android.view.View;

/**
 * Event which tracks changes of view size
 */
public interface OnSizeChangeListener {
    /**
     * Reports the view together with its new left and top and its new width and height.
     */
    void onSizeChanged(View v, int left, int top, int width, int height);
}
