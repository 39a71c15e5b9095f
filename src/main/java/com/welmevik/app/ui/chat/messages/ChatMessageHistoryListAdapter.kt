/*
 * Feeds a sticky-header list of message history rows. Each row is bound by
 * MessageHistoryViewHolder, and headers group rows by local day. setData replaces the backing list
 * and triggers a redraw. The row layout ("me" or "friend") is chosen from the first item, so every
 * row in one list uses the same side.
 */
package com.welmevik.app.ui.chat.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.fragment.app.FragmentActivity
import com.welmevik.R
import com.welmevik.app.model.history.MessageHistoryModel
import com.welmevik.app.utils.TimeFormatter
import com.welmevik.layouts.ChatViewListHeaderLayout
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class ChatMessageHistoryListAdapter(activity: FragmentActivity) : BaseAdapter(), StickyListHeadersAdapter {

    private val headerFormatter: TimeFormatter = TimeFormatter(activity)
    private var data: ArrayList<MessageHistoryModel> = arrayListOf()

    /**
     * A recycled header is reused only if it carries a holder tag. An untagged view is discarded
     * and a fresh one is inflated.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ChatViewListHeaderLayout
        var view: View
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.chat_view_list_header, parent, false)
            holder = ChatViewListHeaderLayout(view)
            view.tag = holder
        } else {
            view = convertView
            if(view.tag != null) {
                holder = view.tag as ChatViewListHeaderLayout
            } else {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chat_view_list_header, parent, false)
                holder = ChatViewListHeaderLayout(view)
                view.tag = holder
            }
        }
        holder.date.text = headerFormatter.formatChatEventTime(getItem(position).eventTime)
        return view
    }

    /**
     * A layout is inflated only when there is no recycled view. A recycled view is expected to
     * carry the MessageHistoryViewHolder set here.
     */
    private fun getViewMessage(position: Int, convertView: View?, parent: ViewGroup, isMyMessage: Boolean): View {
        val holder: MessageHistoryViewHolder
        val view: View
        if (convertView == null) {
            if (isMyMessage) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chat_view_history_item_me, parent, false)
            } else {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chat_view_history_item_friend, parent, false)
            }
            holder = MessageHistoryViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as MessageHistoryViewHolder
        }

        // Only the final row is marked last, for example position 4 when there are 5 items.
        var isLast: Boolean = position == data.size - 1

        holder.updateItemView(getItem(position), isLast)
        return view
    }

    /**
     * Rows are only requested while getCount is above zero, so isFromMe always has a first item to
     * read.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            getViewMessage(position, convertView, parent, isFromMe())

    /**
     * The list is stored as given, not copied, so the caller's later edits appear after the next
     * notify.
     */
    fun setData(data: ArrayList<MessageHistoryModel>) {
        this.data = data;
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * getItemViewType returns each model's type, so every type must fall in the range 0 to 10.
     */
    override fun getViewTypeCount(): Int {
        return 11
    }

    override fun getItem(position: Int): MessageHistoryModel {
        return data[position]
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun getHeaderId(position: Int): Long {
        // Whole local days since the epoch. Rows in the same local day share one header.
        return TimeFormatter.localDay(getItem(position).eventTime)
    }

    /**
     * The row id is the model's own id, not the row position.
     */
    override fun getItemId(position: Int): Long {
        return data[position].id
    }

    /**
     * This requires at least one item and looks only at the first one.
     */
    fun isFromMe(): Boolean {
        return data[0].isMyMessage
    }

}
