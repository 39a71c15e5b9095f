/*
 * Lists users in a RecyclerView for picking one as a contact card, and reports the tapped user to
 * the selection listener. Rows come from filterHelper.filteredData, so setData and applyFilter
 * only change the helper, while the item count, ids and binding all read that list. All rows share
 * one sticky header with a fixed label.
 */
package com.welmevik.app.ui.contacts.select

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.list.UserRVFilterHelper
import com.welmevik.layouts.ContactsListHeaderLayout
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery
import com.lannetia.ui.recycler.StickyHeaderAdapter

class AttachContactsAdapter(selectedListener: SelectPersonForVCardFragment.OnContactSelectedListener?) :
        RecyclerView.Adapter<AttachContactsViewHolder>(), Filterable,
        StickyHeaderAdapter<ContactsListHeaderLayout> {

    /**
     * These are the header ids. Every row gets ID_CONTACT, so one header covers the whole list,
     * and ID_EMPTY is returned when the list is empty.
     */
    companion object {
        const val ID_CONTACT = 0L
        const val ID_EMPTY = -1L
    }

    private val filterHelper = UserRVFilterHelper(this)
    val data: List<UserModel> get() = filterHelper.filteredData
    private var selectedListener: SelectPersonForVCardFragment.OnContactSelectedListener? = selectedListener

    override fun getItemCount(): Int = data.size

    /**
     * Stable ids come from each user's id, so user ids must be unique within the list for stable
     * ids to hold.
     */
    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = data[position].id

    override fun onBindViewHolder(holder: AttachContactsViewHolder, position: Int) {
        holder.setUser(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachContactsViewHolder =
            AttachContactsViewHolder(parent).apply {
                onItemClick = { user: UserModel, _: Int ->
                    selectedListener?.onContactSelected(user)
                }
                // The open-profile button is hidden, so only a tap on the row itself reports the
                // user.
                contactsListFriendOpenProfile.visibility = View.GONE
            }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): ContactsListHeaderLayout =
            ContactsListHeaderLayout(parent)

    override fun onBindHeaderViewHolder(viewHolder: ContactsListHeaderLayout, position: Int) {
        viewHolder.label.setText(R.string.people_users_header)
    }

    override fun getHeaderId(position: Int): Long = if (data.isEmpty()) ID_EMPTY else ID_CONTACT

    fun setData(data: Collection<UserModel>) {
        filterHelper.setData(data)
    }

    override fun applyFilter(query: SearchQuery) {
        filterHelper.applyFilter(query)
    }
}
