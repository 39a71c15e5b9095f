/*
 * Filters a BaseAdapter's users by a search query. It adds one match predicate while the query has
 * words and removes it when the query is empty. Any data change refreshes the whole adapter.
 */
package com.welmevik.app.ui.list

import android.widget.BaseAdapter

import com.welmevik.app.model.user.UserModel
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery

class UserFilterHelper (private val adapter: BaseAdapter):
        FilterHelper<UserModel>(), Filterable {

    override fun onUpdate(oldData: List<UserModel>, newData: List<UserModel>) {
        adapter.notifyDataSetChanged()
    }

    private var query = SearchQuery()
    private val searchFilter: (UserModel) -> Boolean = { it.match(query) }

    override fun applyFilter(query: SearchQuery) {
        this.query = query
        if (query.words.isEmpty()) removeFilter(searchFilter)
        else addFilter(searchFilter)
    }
}
