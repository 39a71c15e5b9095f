/*
 * Filters a RecyclerView adapter's users by a search query, then diffs the old and new lists by id
 * and dispatches the resulting item updates.
 */
package com.welmevik.app.ui.list

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.welmevik.app.model.user.UserModel
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery

class UserRVFilterHelper(private val adapter: RecyclerView.Adapter<*>)
    : FilterHelper<UserModel>(), Filterable {

    override fun onUpdate(oldData: List<UserModel>, newData: List<UserModel>) {

        // With no observers there is no attached list to update, so the diff is skipped.
        if (!adapter.hasObservers()) return
        val diff = DiffUtil.calculateDiff(IdDiffCallback(oldData, newData))
        diff.dispatchUpdatesTo(adapter)
    }

    private var query = SearchQuery()
    /**
     * The lambda reads query when it runs, so one instance serves every query and removeFilter can
     * match the instance that addFilter added.
     */
    private val searchFilter: (UserModel) -> Boolean = { it.match(query) }

    override fun applyFilter(query: SearchQuery) {
        this.query = query
        if (query.words.isEmpty()) removeFilter(searchFilter)
        else addFilter(searchFilter)
    }
}
