/*
 * Shows chat search results as an expandable list, with one group row per chat and one child row
 * per matching message in that chat. setData stores the chats in order, groups the flat message
 * list into per-chat lists held under each chat id, and keeps the query for highlighting. Group
 * rows reuse ChatListChatModelViewHolder with the match count, and child rows show the bolded
 * message text and the time of the chat event that has the same id.
 */
package com.welmevik.app.ui.chat.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import androidx.collection.LongSparseArray

import com.welmevik.R
import com.welmevik.app.core.dao.manager.SearchDaoManager.MessageSearchResult
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.chat.list.ChatListChatModelViewHolder
import com.welmevik.app.utils.TimeFormatter
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.getDimensionFromAttr

class ChatSearchResultsAdapter(private val appModel: AnyAppModel) : BaseExpandableListAdapter() {

    private val timeFormatter = TimeFormatter(appModel.context)
    private var chats: List<ChatModel> = emptyList()
    /**
     * Each value is a mutable list created in setData, filled in the order the results arrived.
     */
    private val messages = LongSparseArray<List<MessageSearchResult>>()

    /**
     * Empty until the first setData call, so rows built before then get no bold highlighting.
     */
    private var searchQuery = SearchQuery("")

    override fun getChild(groupPosition: Int, childPosition: Int): MessageSearchResult {
        return getMessages(groupPosition)[childPosition]
    }

    override fun hasStableIds(): Boolean {
        // Group ids are chat ids and child ids are message ids, so they stay with the same rows
        // across data updates.
        return true
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return getMessages(groupPosition)[childPosition].messageId
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return getMessages(groupPosition).size
    }

    // Search results of the chat at the given group position, keyed by chat id
    fun getMessages(groupPosition: Int): List<MessageSearchResult> {
        val chatId = chats[groupPosition].id
        // A chat in the list with no matching messages gets an empty list and so zero children.
        return messages[chatId] ?: emptyList()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, initialView: View?, parent: ViewGroup): View {
        val view = initialView ?: LayoutInflater.from(parent.context).inflate(R.layout.chat_message_search_item, parent, false)
        val message = getChild(groupPosition, childPosition)
        view.findViewById<TextView>(R.id.message_text).text = searchQuery.formatBold(message.content)
        val chat = getGroup(groupPosition)
        // The date comes from the chat's own event list, and first throws if no event has this
        // message id.
        view.findViewById<TextView>(R.id.message_date).text = timeFormatter.formatChatEventTime(chat.chatFlow.eventList.first { it.id == message.messageId }.eventTime)
        return view
    }

    override fun getGroup(groupPosition: Int): ChatModel {
        return chats[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return chats[groupPosition].id
    }

    override fun getGroupCount(): Int {
        return chats.size
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, initialView: View?, parent: ViewGroup): View {
        var itemView = initialView
        val holder: ChatListChatModelViewHolder
        if (itemView == null) {
            val inflater = LayoutInflater.from(parent.context)
            holder = ChatListChatModelViewHolder(inflater, parent, appModel)
            itemView = holder.root
            itemView.tag = holder

            val theme = parent.context.theme
            // Only the left padding changes, to the theme's expandable list indent, so chat rows
            // leave room for the group indicator.
            val paddingLeftDimension = getDimensionFromAttr(theme, android.R.attr.expandableListPreferredItemPaddingLeft)

            itemView.setPadding(
                    paddingLeftDimension,
                    itemView.paddingTop,
                    itemView.paddingRight,
                    itemView.paddingBottom
            )
        } else {
            // Recycled group views carry their holder in the tag set when they were first
            // inflated.
            holder = itemView.tag as ChatListChatModelViewHolder
        }

        // The second argument is the number of matches in this chat.
        holder.setChatModel(getGroup(groupPosition), getChildrenCount(groupPosition), searchQuery)
        return itemView!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    fun setData(messages: List<MessageSearchResult>, chats: List<ChatModel>, searchQuery: SearchQuery) {
        this.chats = chats
        this.searchQuery = searchQuery
        val messagesMap = this.messages
        // The map is rebuilt from scratch on each call, so results from an earlier query never
        // linger.
        messagesMap.clear()
        for (message in messages) {
            val chatId = message.chatId

            // A negative index means the chat has no list yet; for chat ids 5, 7, 5 this builds 5
            // to [first, third] and 7 to [second].
            val index = messagesMap.indexOfKey(chatId)
            val list: MutableList<MessageSearchResult>
            if (index < 0) {
                list = mutableListOf()
                messagesMap.put(chatId, list)
            } else {
                // The cast holds because every value put in this map comes from mutableListOf in
                // this loop.
                @Suppress("UNCHECKED_CAST")
                list = messagesMap.valueAt(index) as MutableList<MessageSearchResult>
            }
            list += message
        }

        // Called only after both chats and messages are replaced, so the list never reads a
        // half-updated pair.
        notifyDataSetChanged()
    }
}
