/*
 * Forwards every scroll callback to each listener passed to the constructor.
 */
package com.welmevik.app.ui.chat.messages

import android.widget.AbsListView
import android.widget.AbsListView.OnScrollListener

class CompositeOnScrollListener(private vararg val listeners: OnScrollListener) : OnScrollListener {

    override fun onScroll(
        view: AbsListView?,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // Listeners are called in constructor order. With no listeners, the callbacks do nothing.
        for (listener in listeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        for (listener in listeners) {
            listener.onScrollStateChanged(view, scrollState)
        }
    }

}
