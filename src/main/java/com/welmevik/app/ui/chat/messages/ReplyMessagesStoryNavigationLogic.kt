/*
 * Keeps a stack of messages the user left while following replies, so that a back action can
 * return to them. push adds a message to the front only once. The listener from
 * createOnScrollListener records the sort dates at the edges of the visible list. pollOrNull uses
 * those dates to drop stacked messages below the last visible date, then returns the next message
 * id. Reaching the end of the list clears both the dates and the stack.
 */
package com.welmevik.app.ui.chat.messages

import android.widget.AbsListView
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.messages.ChatMessageModel
import java.util.LinkedList

class ReplyMessagesStoryNavigationLogic(val model: AnyAppModel,
                                        val replyMessageStoryStack: LinkedList<ChatMessageModel>,
                                        val scrollToMessageLogic: (fromMessage: ChatMessageModel, toMessage: ChatMessageModel) -> Unit) {

    /**
     * Zero means unknown; betweenVisibleMessages answers false while either bound is zero.
     */
    private var firstVisibleSortDate         = 0L
    private var lastVisibleSortDate          = 0L

    fun push(fromMessage: ChatMessageModel) {
        // contains uses ChatMessageModel equality, so a message already on the stack is not pushed
        // twice and keeps its place.
        if (!replyMessageStoryStack.contains(fromMessage)) replyMessageStoryStack.push(fromMessage)
    }

    fun pollOrNull(): Long? {
        // Example: with lastVisibleSortDate 600, stacked dates 900, 500 and 300 lose 500 and 300,
        // and the id of the 900 message is returned.
        replyMessageStoryStack.removeAll { it.vo.sortDate < lastVisibleSortDate }
        val toMessage = replyMessageStoryStack.pollFirst()
        return when {
            // A message inside the visible range is skipped, and the next one is tried
            // recursively.
            toMessage != null && betweenVisibleMessages(toMessage.vo.sortDate) -> pollOrNull()
            toMessage != null -> {
                toMessage.id
            }
            else -> null
        }
    }

    fun betweenVisibleMessages(fromMessageSortDate: Long): Boolean {
        return if (firstVisibleSortDate != 0L && lastVisibleSortDate != 0L)
        // Both bounds are exclusive, so a message exactly at an edge does not count as between
        // them.
        fromMessageSortDate > firstVisibleSortDate && fromMessageSortDate < lastVisibleSortDate
        else false
    }

    fun onAppearMessageOnScreen(firstVisibleSortDate: Long, lastVisibleSortDate: Long) {
        this.firstVisibleSortDate = firstVisibleSortDate
        this.lastVisibleSortDate = lastVisibleSortDate
    }

    fun clear() {
        firstVisibleSortDate = 0L
        lastVisibleSortDate = 0L
        replyMessageStoryStack.clear()
    }

    fun createOnScrollListener(adapter: ChatMessageListAdapter): AbsListView.OnScrollListener {

        return object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // This is the index just past the last visible row; e.g. first 10, count 5 and
                // total 15 mean the list end is shown, which resets the tracking.
                val lastVisibleMessage      = visibleItemCount + firstVisibleItem
                if (lastVisibleMessage == totalItemCount) clear()
                else {
                    // An item id of -1 maps to date 0, which keeps betweenVisibleMessages false
                    // until a real date arrives.
                    val lastVisibleSortDate     = when (adapter.getItemId(lastVisibleMessage)) {
                        -1L -> 0L
                        else -> adapter.getItem(lastVisibleMessage).vo.sortDate
                    }
                    val fistVisibleSortDate     = when (adapter.getItemId(firstVisibleItem)) {
                        -1L -> 0L
                        else -> adapter.getItem(firstVisibleItem).vo.sortDate
                    }
                    onAppearMessageOnScreen(fistVisibleSortDate, lastVisibleSortDate)
                }
            }
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }
        }

    }

}
