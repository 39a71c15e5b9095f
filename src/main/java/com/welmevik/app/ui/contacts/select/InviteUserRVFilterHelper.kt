/*
 * Filters invite users by a search query, matching either the user itself or any of its contact
 * strings. It pushes each change to the adapter as DiffUtil updates keyed by id.
 */
package com.welmevik.app.ui.contacts.select

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.app.ui.contacts.invite.InviteUser
import com.welmevik.app.ui.list.FilterHelper
import com.welmevik.app.ui.list.IdDiffCallback
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery

class InviteUserRVFilterHelper(private val adapter: RecyclerView.Adapter<*>) :
    FilterHelper<InviteUser>(), Filterable {

    override fun onUpdate(oldData: List<InviteUser>, newData: List<InviteUser>) {
        // The diff is computed and dispatched only when something observes the adapter.
        if (adapter.hasObservers()) {
            DiffUtil.calculateDiff(IdDiffCallback(oldData, newData)).dispatchUpdatesTo(adapter)
        }
    }

    private var query: SearchQuery = SearchQuery()

    /**
     * The lambda reads the query field at call time, so a new query takes effect without replacing
     * the lambda. Keeping the same instance is what lets removeFilter find it.
     */
    private val searchFilter: (InviteUser) -> Boolean = { user ->
        query.match(user) || matchContacts(user, query)
    }

    private fun matchContacts(user: InviteUser, filterText: SearchQuery): Boolean {
        // Null and empty contacts are dropped; for example, [null, "", "555"] yields ["555"].
        val contacts = user.inviteContactList.mapNotNull { it.contact?.takeIf(String::isNotEmpty) }
        return filterText.match(ArrayList(contacts))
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
