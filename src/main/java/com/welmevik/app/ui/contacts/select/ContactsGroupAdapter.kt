/*
 * Combines the contact adapter and the invite adapter into one sticky-header list, passing them to
 * the group base in that order. The setters route each data source to its own adapter, and
 * applyFilter sends the same query to both so the two sections filter together.
 */
package com.welmevik.app.ui.contacts.select

import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.model.user.UserModel
import com.welmevik.layouts.ContactsListHeaderLayout
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery
import com.lannetia.ui.recycler.StickyHeaderGroupAdapter

class ContactsGroupAdapter constructor(
    private val contactAdapter: AttachContactsAdapter,
    private val inviteAdapter: InviteUserRVAdapter
) : StickyHeaderGroupAdapter<ContactsListHeaderLayout>(contactAdapter, inviteAdapter), Filterable {

    fun setIxdetecContacts(contacts: Collection<UserModel>) {
        contactAdapter.setData(contacts)
    }

    fun setExternalContacts(contacts: List<ExternalContactVo>) {
        inviteAdapter.setExternalContacts(contacts)
    }

    override fun applyFilter(query: SearchQuery) {
        contactAdapter.applyFilter(query)
        inviteAdapter.applyFilter(query)
    }
}
