/*
 * A ViewPager adapter that reuses page views by type instead of inflating a new one for every
 * page. instantiateItem takes a view of the needed type from a per-type pool, or asks createView
 * for one, and then binds it with useView. destroyItem removes the page and returns its view to
 * the pool before calling onViewRemoved. A map from each live view to its type lets destroyItem
 * know which pool the view belongs to.
 */
package com.welmevik.app.ui.media.pics;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseViewPagerAdapter extends PagerAdapter {
    /**
     * Holds only views currently attached to the pager; an entry is added in instantiateItem and
     * removed in destroyItem.
     */
    private final HashMap<View, Integer> mTypes = new HashMap<>();
    /**
     * Used only as the starting capacity of the pool map, so more types still work.
     */
    private static final int mTypeCount = 2;
    /* view type -> list of views */
    private SparseArray<List<View>> mViewCache;


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Whether a pooled view or a new one, each view passes through useView, so subclasses must
     * fully rebind it for the new position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getViewType(position);
        Context context = container.getContext();
        View view = getViewFromCache(viewType);
        if (view == null) {
            view = createView(context, container, viewType);
        }
        mTypes.put(view, viewType);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        useView(context, view, position, viewType);
        return view;
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged destroy and recreate all visible
     * pages; their views return to the pool and get rebound.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Removing the view in layout avoids asking the pager for a new layout pass during its own
        // update.
        container.removeViewInLayout(view);
        Integer viewType = mTypes.remove(view);
        recycleView(viewType, view);
        onViewRemoved(container, view, position);
    }

    /**
     * The pool map and each per-type list are created lazily on the first recycle, so an adapter
     * that never destroys a page allocates no pool.
     */
    private void recycleView(int viewType, View view) {
        if (mViewCache == null) {
            mViewCache = new SparseArray<>(mTypeCount);
        }
        List<View> viewsPerType = mViewCache.get(viewType);
        if (viewsPerType == null) {
            viewsPerType = new ArrayList<>(3);
            mViewCache.put(viewType, viewsPerType);
        }
        viewsPerType.add(view);
    }

    /**
     * Views come from the end of the list, so the one recycled last is reused first.
     */
    private View getViewFromCache(int viewType) {
        if (mViewCache == null) {
            return null;
        }
        List<View> viewsPerType = mViewCache.get(viewType);
        if (viewsPerType != null && !viewsPerType.isEmpty()) {
            return viewsPerType.remove(viewsPerType.size() - 1);
        } else {
            return null;
        }
    }

    protected abstract int getViewType(int position);

    protected abstract View createView(Context context, ViewGroup container, int viewType);

    protected abstract void useView(Context context, View view, int position, int viewType);

    protected abstract void onViewRemoved(ViewGroup container, View view, int position);
}
