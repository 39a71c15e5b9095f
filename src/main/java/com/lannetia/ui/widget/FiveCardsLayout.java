/*
 * Places up to five adapter-supplied views in fixed tile patterns whose height follows from the
 * width. onMeasure has ImageGroupLayout compute slot rectangles for the adapter's count and the
 * resolved width; onLayout then rebinds the existing children, rebuilds them from the adapter and
 * a per-type view cache, or only re-measures and moves them. Adapter changes arrive through
 * notifyDataChanged, which marks the data dirty and requests layout, and mInLayout swallows layout
 * requests raised while children are bound or placed. onLayout reads the slots written by the last
 * onMeasure, so it relies on a measure pass with the same count.
 */
package com.lannetia.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannetia.ui.R;

public class FiveCardsLayout extends ViewGroup {
    public static final int MAX_IMAGE_COUNT = 5;

    /**
     * Holds the slot rectangles for one width and image count; remeasure must run before
     * getImagePosition returns current values.
     */
    private static class ImageGroupLayout {
        private final Rect[] mImagePositions;
        private int mGroupWidth;
        private int mGroupHeight;
        private int mImageSpacingPx;

        ImageGroupLayout(int maxImages) {
            mImagePositions = new Rect[maxImages];
            for (int i = 0; i < mImagePositions.length; i++) {
                mImagePositions[i] = new Rect();
            }
            mImageSpacingPx = 0;
        }

        public void setImageSpacing(int pixels) {
            mImageSpacingPx = pixels;
        }

        /**
         * Counts above MAX_IMAGE_COUNT or below zero throw, and onMeasure passes the adapter count
         * straight in, so an adapter with more than five items fails during measure.
         */
        public void remeasure(int imageCount, int newWidth) {
            mGroupWidth = newWidth;
            if (imageCount == 0) {
                measure0(newWidth);
            } else if (imageCount == 1) {
                measure1(newWidth);
            } else if (imageCount == 2) {
                measure2(newWidth);
            } else if (imageCount == 3) {
                measure3(newWidth);
            } else if (imageCount == 4) {
                measure4(newWidth);
            } else if (imageCount == 5) {
                measure5(newWidth);
            } else {
                throw new IllegalStateException("Can't measure ImageGroup for " + imageCount + " images");
            }
        }

        private void measure0(int newWidth) {
            // Width is zeroed too, so with no images the view measures 0 by 0 whatever width it
            // was offered.
            mGroupWidth = mGroupHeight = 0;
        }

        /**
         * Two squares on top, three squares below. With width 1000 and spacing 10: w0 = 495, the
         * second row starts at 505, w1 = 326, bottom slots span 0-326, 336-664 and 674-1000, and
         * the group height is 831.
         */
        private void measure5(int newWidth) {
            int startRow0 = 0;

            int w0 = (newWidth - mImageSpacingPx) / 2;
            double h0d = w0 * 1.0;
            int h0 = (int) h0d;

            int startRow1 = startRow0 + h0 + mImageSpacingPx;

            int w1 = (newWidth - mImageSpacingPx * 2) / 3;
            double h1d = w1 * 1.0;
            int h1 = (int) h1d;

            mImagePositions[0] = new Rect(0, startRow0, 0 + w0, startRow0 + h0);
            // Right-aligning to newWidth puts any rounding remainder in the gap: width 1001 gives
            // slots 0-495 and 506-1001.
            mImagePositions[1] = new Rect(newWidth - w0, startRow0, newWidth, startRow0 + h0);

            mImagePositions[2] = new Rect(0, startRow1, 0 + w1, startRow1 + h1);
            mImagePositions[3] = new Rect(w1 + mImageSpacingPx, startRow1, newWidth - w1 - mImageSpacingPx, startRow1 + h1);
            mImagePositions[4] = new Rect(newWidth - w1, startRow1, newWidth, startRow1 + h1);

            mGroupHeight = mImagePositions[4].bottom;
        }

        /**
         * A full-width 4:3 tile over three squares. With width 1000 and spacing 10: h0 = 750, w1 =
         * 326, the bottom row spans 760-1086, and the group height is 1086.
         */
        private void measure4(int newWidth) {
            int h0 = (int) (newWidth * 0.75);
            int w1 = (newWidth - mImageSpacingPx * 2) / 3;
            int h1 = (int) (w1 * 1.0);

            mImagePositions[0] = new Rect(0, 0, newWidth, h0);

            mImagePositions[1] = new Rect(0, h0 + mImageSpacingPx, 0 + w1, h0 + mImageSpacingPx + h1);
            mImagePositions[2] = new Rect(w1 + mImageSpacingPx, h0 + mImageSpacingPx, newWidth - w1 - mImageSpacingPx, h0 + mImageSpacingPx + h1);
            mImagePositions[3] = new Rect(newWidth - w1, h0 + mImageSpacingPx, newWidth, h0 + mImageSpacingPx + h1);

            mGroupHeight = mImagePositions[3].bottom;
        }

        /**
         * A square of about two thirds of the width on the left with two tiles stacked on its
         * right, all within the big square's height. With width 1000 and spacing 10: w0i = h0 =
         * 659 and the right column starts at 669.
         */
        private void measure3(int newWidth) {
            double w0 = (newWidth - mImageSpacingPx) * 0.6666;
            int w0i = (int) w0;
            double h0d = w0i * 1.0;
            int h0 = (int) h0d;

            double w1 = (newWidth - mImageSpacingPx) * 0.3334;
            // The subtraction and halving are integer arithmetic before widening: (659 - 10) / 2 =
            // 324, so the right tiles span 0-324 and 335-659 vertically.
            double h1 = (h0 - mImageSpacingPx) / 2;

            mImagePositions[0] = new Rect(0, 0, 0 + w0i, h0);
            mImagePositions[1] = new Rect(w0i + mImageSpacingPx, 0, (int) w1 + w0i + mImageSpacingPx, (int) h1);
            mImagePositions[2] = new Rect(w0i + mImageSpacingPx, h0 - (int) h1, (int) w1 + w0i + mImageSpacingPx, h0);

            mGroupHeight = mImagePositions[2].bottom;
        }

        /**
         * Two squares side by side, the second right-aligned so any rounding remainder widens the
         * gap.
         */
        private void measure2(int newWidth) {
            int widthPerImage = (newWidth - mImageSpacingPx) / 2;

            double heightPerImage = widthPerImage * 1.0;
            int heightPerImageInt = (int) heightPerImage;

            mImagePositions[0] = new Rect(0, 0, widthPerImage, heightPerImageInt);
            mImagePositions[1] = new Rect(newWidth - widthPerImage, 0, newWidth, heightPerImageInt);

            mGroupHeight = mImagePositions[1].bottom;
        }

        /**
         * One full-width square.
         */
        private void measure1(int newWidth) {
            double d0 = newWidth * 1.0;
            int dint = (int) d0;

            mImagePositions[0] = new Rect(0, 0, newWidth, dint);

            mGroupHeight = mImagePositions[0].bottom;
        }

        public Rect getImagePosition(int imageIndex) {
            // Index is not checked against the current count; slots past it hold rectangles from
            // an earlier pattern.
            return mImagePositions[imageIndex];
        }

        public int getLayoutHeight() {
            return mGroupHeight;
        }

        public int getLayoutWidth() {
            return mGroupWidth;
        }
    }

    /**
     * Supplies views by position and type: the layout creates a view only when the cache has none
     * for the type, binds it with useView after each data change, and passes it to removeView when
     * it is recycled.
     */
    public static abstract class Adapter {
        public abstract int getCount();

        public abstract int getType(int index);
        public abstract int getTypeCount();

        public abstract View createView(Context context, LayoutInflater inflater, ViewGroup parent, int viewType);

        public abstract void useView(Context context, View view, int position, int viewType);
        public abstract void removeView(View view);

        /**
         * Subclasses call this after changing their data; nothing happens until setAdapter has
         * attached the layout's listener.
         */
        protected void notifyDataChanged() {
            if (mDataChangedListener != null) {
                mDataChangedListener.onDataChanged();
            }
        }
        /**
         * Set and cleared only by FiveCardsLayout.setAdapter, so each adapter reports to at most
         * one layout.
         */
        private OnDataChangedListener mDataChangedListener;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }


        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * The type the view was created for; recycleView uses it as the cache key and the rebind
         * check compares it to the adapter's current type.
         */
        private int viewType;
    }

    /**
     * Written by onMeasure and read by onLayout.
     */
    private final ImageGroupLayout mLayout = new ImageGroupLayout(MAX_IMAGE_COUNT);

    private Adapter mAdapter;
    /**
     * Set by setAdapter and adapter notifications, cleared by the next onLayout that has an
     * adapter.
     */
    private boolean mDataChanged;
    private boolean mInLayout;

    private final OnDataChangedListener mDataChangedListener = new OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public FiveCardsLayout(Context context) {
        this(context, null);
    }

    public FiveCardsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveCardsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = context.getResources();
        // Pixel spacing between tiles, applied by every pattern.
        mLayout.setImageSpacing(resources.getDimensionPixelSize(R.dimen.image_group_view_spacing));
    }

    public void setAdapter(Adapter adapter) {
        // Detaching the old adapter stops its notifications from relaying out this view.
        if (mAdapter != null) {
            mAdapter.mDataChangedListener = null;
        }
        mAdapter = adapter;
        // Forces the next layout to rebind or rebuild the children, even when the same adapter is
        // set again.
        mDataChanged = true;
        if (mAdapter != null) {
            mAdapter.mDataChangedListener = mDataChangedListener;
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void requestLayout() {
        // Requests raised during onLayout, such as those from useView changing child content and
        // propagating up, are dropped so binding doesn't schedule another layout pass.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter == null) {
            // With no adapter the existing children are left untouched.
            return;
        }

        mInLayout = true;

        int count = mAdapter.getCount();
        Context context = getContext();

        if (mDataChanged) {
            mDataChanged = false;

            // Same child count and types: existing views are rebound in place and not
            // repositioned. A view built for another type goes through the rebuild below.
            boolean sameTypes = getChildCount() == count;
            for (int i = 0; sameTypes && i < count; i++) {
                sameTypes = ((LayoutParams) getChildAt(i).getLayoutParams()).viewType == mAdapter.getType(i);
            }
            if (sameTypes) {
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    int type = mAdapter.getType(i);

                    mAdapter.useView(context, view, i, type);
                }
                mInLayout = false;
                return;
            }

            // Children go into the cache before removal so the loop below can reuse them;
            // removeAllViewsInLayout detaches them without requesting another layout.
            recycleAllViews();
            removeAllViewsInLayout();

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 0; i < count; i++) {
                final int type = mAdapter.getType(i);
                // A cached view keeps the LayoutParams set when it was created, including its
                // viewType.
                View v = getViewCache().get(type);
                LayoutParams lp;
                if (v == null) {
                    v = mAdapter.createView(context, inflater, this, type);
                    // createView must return a view with FiveCardsLayout.LayoutParams or none at
                    // all, or the cast throws.
                    lp = (LayoutParams) v.getLayoutParams();
                    if (lp == null) {
                        lp = generateDefaultLayoutParams();
                    }
                    lp.viewType = type;
                }
                else {
                    lp = (LayoutParams) v.getLayoutParams();
                }

                // Index -1 appends, so child i matches adapter position i, which the rebind and
                // reposition paths rely on.
                addViewInLayout(v, -1, lp);

                final Rect pos = mLayout.getImagePosition(i);
                // EXACTLY specs force each child to its slot size, whatever its own LayoutParams
                // ask for.
                final int wSpec = MeasureSpec.makeMeasureSpec(pos.width(), MeasureSpec.EXACTLY);
                final int hSpec = MeasureSpec.makeMeasureSpec(pos.height(), MeasureSpec.EXACTLY);

                v.setOnLongClickListener(mOnItemLongClick);

                v.measure(wSpec, hSpec);
                v.layout(pos.left, pos.top, pos.right, pos.bottom);
                // Binding happens after the view is measured and placed, and any layout request it
                // raises is swallowed by mInLayout.
                mAdapter.useView(context, v, i, type);
            }
            mInLayout = false;
            return;
        }

        // Data unchanged: children are measured to their slots, which change with the width, and
        // moved there. This assumes the child count still equals the adapter count.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final Rect pos = mLayout.getImagePosition(i);

            child.measure(MeasureSpec.makeMeasureSpec(pos.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pos.height(), MeasureSpec.EXACTLY));
            child.layout(pos.left, pos.top, pos.right, pos.bottom);
        }
        mInLayout = false;
    }

    private void recycleAllViews() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            recycleView(getChildAt(i));
        }
    }

    private void recycleView(View view) {
        // Removed so a cached view carries no long-click listener until it is added back in the
        // rebuild loop.
        view.setOnLongClickListener(null);

        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        final int type = lp.viewType;
        getViewCache().put(type, view);

        // mAdapter is already the new adapter when setAdapter leads to a rebuild, so it receives
        // removeView for views the previous adapter created.
        if (mAdapter != null) {
            mAdapter.removeView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec has no effect: height comes from the tile pattern for the resolved
        // width.
        int width = resolveImageGroupSize(widthMeasureSpec, heightMeasureSpec);

        mLayout.remeasure(mAdapter == null ? 0 : mAdapter.getCount(), width);
        setMeasuredDimension(mLayout.getLayoutWidth(), mLayout.getLayoutHeight());
    }

    /**
     * An UNSPECIFIED or Integer.MAX_VALUE width becomes half the display width; on a display 1080
     * pixels wide that is 540.
     */
    private int resolveImageGroupSize(int widthMeasureSpec, int heightMeasureSpec) {
        int size;

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            size = Integer.MAX_VALUE;
        }
        if (size == Integer.MAX_VALUE) {
            Context context = getContext();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size = metrics.widthPixels / 2;
        }

        return size;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are converted by generateLayoutParams(p) when a child is added through
        // addView, so the casts in onLayout hold for such children.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Applies only to children added by the next rebuild; the current children keep the listener
     * they were given.
     */
    public void setOnItemLongClick(View.OnLongClickListener longClickListener) {
        mOnItemLongClick = longClickListener;
    }

    public FiveCardsViewCache getViewCache() {
        // Created lazily; setViewCache replaces it, and views cached in the old cache are not
        // carried over.
        if (mViewCache == null) {
            mViewCache = new FiveCardsViewCache(1);
        }
        return mViewCache;
    }

    public void setViewCache(FiveCardsViewCache cache) {
        mViewCache = cache;
    }

    private interface OnDataChangedListener {
        void onDataChanged();
    }

    private View.OnLongClickListener mOnItemLongClick;
    private FiveCardsViewCache mViewCache;
}
