/*
 * Reads the ListView's private fast scroller by reflection to tell a drag of the fast-scroll thumb
 * from other scroll-state changes. The constructor caches the scroller, its dragging constant and
 * its state field, so fast scroll must be enabled on the list before construction. Each scroll
 * rereads the state, and each scroll-state change calls onFastScrollDrag when the state equals the
 * dragging constant and onFastScrollStop otherwise. If the fields are missing or the scroller is
 * null, the state stays -1 against a constant of 0, so every change reports a stop.
 */
package com.welmevik.app.ui

import android.os.Build
import android.widget.AbsListView
import android.widget.ListView

import java.lang.reflect.Field

abstract class CustomScrollListener(val list: ListView): AbsListView.OnScrollListener {
    /**
     * Stays 0 when the scroller's dragging constant can't be read.
     */
    private var STATE_DRAGGING = 0
    private var stateField: Field? = null
    private var mFastScroller: Any? = null

    /**
     * -1 until read, which never matches a dragging constant of 0.
     */
    private var mState: Int = -1

    init {
        // Set up the field values
        val fastScrollField = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            "mFastScroll" else
            "mFastScroller"

        try {
            val scrollerField = AbsListView::class.java.getDeclaredField(fastScrollField)
            scrollerField.isAccessible = true
            mFastScroller = scrollerField.get(list)
            if (mFastScroller != null) {
                // Fields
                val stateDraggingField = mFastScroller!!.javaClass.getDeclaredField("STATE_DRAGGING")
                if (stateDraggingField != null) {
                    stateDraggingField.isAccessible = true
                    STATE_DRAGGING = stateDraggingField.getInt(mFastScroller)
                }
                stateField = mFastScroller!!.javaClass.getDeclaredField("mState")
                stateField?.let {
                    it.isAccessible = true
                    mState = it.getInt(mFastScroller)
                }
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    abstract fun onFastScrollStop()
    abstract fun onFastScrollDrag()

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        try {
            // Reread here so the comparison uses the state at this change, not the cached one.
            stateField?.let { mState = it.getInt(mFastScroller) }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        if (mState == STATE_DRAGGING) {
            onFastScrollDrag()
        } else {
            onFastScrollStop()
        }
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        try {
            // Keeps the cached state current between scroll-state changes.
            stateField?.let { mState = it.getInt(mFastScroller) }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
