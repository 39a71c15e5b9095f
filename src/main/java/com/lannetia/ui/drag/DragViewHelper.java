/*
 * Drags a snapshot of a view across the screen by showing it in its own window-manager window and
 * moving that window with the touch point. startDrag ends any running drag, snapshots the view,
 * records where it was grabbed and adds the window; updateDrag moves the window and stopDrag
 * removes it. A non-null mDragView marks an active drag, and the listener hears of the start, each
 * move and the end.
 */
package com.lannetia.ui.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class DragViewHelper {
    private final Context mContext;

    private ImageView mDragView = null;

    /**
     * Touch point minus the view's screen origin, so the image stays under the finger at the spot
     * where it was grabbed.
     */
    private int mDragViewOffsetX;
    private int mDragViewOffsetY;
    /**
     * Last raw touch point, not the window position.
     */
    private int mLastDragX;
    private int mLastDragY;

    private OnDragListener mOnDragListener;


    public DragViewHelper(Context context) {
        mContext = context;
    }

    public boolean isDragStarted() {
        return mDragView != null;
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.mOnDragListener = onDragListener;
    }



    public void startDrag(View spanView, int dragX, int dragY) {
        // Ending a running drag first fires onDragEnd for it and never leaves a second window
        // behind.
        stopDrag(dragX, dragY);

        spanView.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(spanView.getDrawingCache());
        spanView.setDrawingCacheEnabled(false);

        int[] location = new int[2];
        spanView.getLocationOnScreen(location);

        // Example: a view at (100, 200) touched at (130, 250) gives offset (30, 50); a later touch
        // at (300, 400) puts the window at (270, 350).
        mDragViewOffsetX = dragX - location[0];
        mDragViewOffsetY = dragY - location[1];

        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.x = dragX;
        wmParams.y = dragY;
        setPosition(wmParams, dragX, dragY);

        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable let touches reach the views underneath, which keep
        // supplying coordinates for updateDrag.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        ;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.windowAnimations = 0;

        ImageView iv = new ImageView(mContext);
        iv.setImageBitmap(bm);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(iv, wmParams);
        mDragView = iv;

        if (mOnDragListener != null) {
            mOnDragListener.onDragStart(spanView);
        }
    }

    public void updateDrag(int dragX, int dragY) {
        if (mDragView != null) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mDragView.getLayoutParams();
            setPosition(lp, dragX, dragY);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(mDragView, lp);

            if (mOnDragListener != null) {
                mOnDragListener.onDragging(dragX, dragY);
            }
        }
    }

    public void stopDrag(int dragX, int dragY) {
        if (mDragView != null) {
            finishDragging(dragX, dragY);
        }

    }

    private void finishDragging(int dragX, int dragY) {
        mDragView.setVisibility(View.GONE);
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(mDragView);
        mDragView.setImageDrawable(null);
        // Cleared before the callback, so isDragStarted is already false inside onDragEnd.
        mDragView = null;
        if (mOnDragListener != null) {
            mOnDragListener.onDragEnd(dragX, dragY);
        }
    }

    public Point getPosition() {
        return new Point(mLastDragX, mLastDragY);
    }

    // Compute layout position
    private void setPosition(WindowManager.LayoutParams lp, int x, int y) {
        lp.x = x - mDragViewOffsetX;
        lp.y = y - mDragViewOffsetY;
        mLastDragX = x;
        mLastDragY = y;
    }

}
