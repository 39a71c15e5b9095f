/*
 * Filters the chat list by search query and pushes the changes to a RecyclerView adapter.
 * applyFilter adds or removes a single predicate, the base class refilters, and onUpdate
 * dispatches a diff keyed by item id.
 */
package com.welmevik.app.ui.list

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery

class ChatListFilterHelper(private val adapter: RecyclerView.Adapter<*>) : FilterHelper<ChatModel>(), Filterable {
    /**
     * Reads the query field when it runs, so the one lambda instance always uses the latest query
     * and can be removed again.
     */
    private val searchFilter: (ChatModel) -> Boolean = { it.match(query) }
    private var query: SearchQuery = SearchQuery()

    override fun onUpdate(oldData: List<ChatModel>, newData: List<ChatModel>) {
        // The diff is skipped while the adapter has no observers.
        if (adapter.hasObservers()) {
            val result = DiffUtil.calculateDiff(IdDiffCallback(oldData, newData))
            result.dispatchUpdatesTo(adapter)
        }
    }

    override fun applyFilter(query: SearchQuery) {
        this.query = query
        if (query.words.isEmpty()) {
            removeFilter(searchFilter)
        } else {
            addFilter(searchFilter)
        }
    }
}
