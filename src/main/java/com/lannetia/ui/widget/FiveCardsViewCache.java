/*
 * Keeps spare View objects grouped by an integer view type for reuse: put adds a view to its
 * type's list, and get hands back the most recently added one, or null when none is held.
 */
package com.lannetia.ui.widget;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FiveCardsViewCache
{
    private final int mTypeCount;
    private SparseArray<List<View>> mViewCache;

    public FiveCardsViewCache(int typeCount)
    {
        mTypeCount = typeCount;
    }

    public void put(int viewType, View v)
    {
        // The map is built lazily on the first put, sized by the type count given at construction,
        // so get has to handle a map that is still null.
        if (mViewCache == null)
        {
            // Initialise the cache
            mViewCache = new SparseArray<>(mTypeCount);
        }
        List<View> viewList = mViewCache.get(viewType);
        if (viewList == null)
        {
            viewList = new ArrayList<>(20);
            mViewCache.put(viewType, viewList);
        }
        viewList.add(v);
    }

    public View get(int viewType)
    {
        if (mViewCache == null)
        {
            return null;
        }
        View result = null;
        List<View> viewList = mViewCache.get(viewType);
        if (viewList != null && !viewList.isEmpty())
        {
            result = viewList.remove(viewList.size() - 1);
        }
        return result;
    }
}
