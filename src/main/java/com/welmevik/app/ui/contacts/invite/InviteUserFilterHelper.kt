/*
 * Filters invite users by a search query. applyFilter stores the query, adds the search predicate
 * when the query has words and removes it when it has none. Every data update triggers
 * notifyDataSetChanged on the given adapter.
 */
package com.welmevik.app.ui.contacts.invite

import android.widget.BaseAdapter
import com.welmevik.app.ui.list.FilterHelper
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery

class InviteUserFilterHelper(private val adapter: BaseAdapter) : FilterHelper<InviteUser>(), Filterable {
  private var query = SearchQuery()

  /**
   * Reads the query field each time it runs, so a new query takes effect without a new lambda. A
   * user matches on their own fields or on any of their contacts.
   */
  private val searchFilter = { user: InviteUser -> query.match(user) || matchContacts(user, query) }

  override fun onUpdate(oldData: List<InviteUser>, newData: List<InviteUser>) {
    adapter.notifyDataSetChanged()
  }

  override fun applyFilter(query: SearchQuery) {
    this.query = query
    if(query.words.isEmpty()) removeFilter(searchFilter) else addFilter(searchFilter)
  }

  /**
   * Drops null and empty contact strings before matching.
   */
  private fun matchContacts(user: InviteUser, filterText: SearchQuery) = filterText.match(ArrayList(user.inviteContactList.mapNotNull { c -> if(c.contact != null && c.contact.isNotEmpty()) c.contact else null }))
}
