/*
 * Lists external contacts, grouped by display name, as invite rows with per-character headers.
 * Data flows from setExternalContacts through InviteUserRVFilterHelper, and every read (count,
 * ids, binding, headers) uses its filteredData. Tapping a row reports the user to the listener.
 */
package com.welmevik.app.ui.contacts.select

import android.content.Context
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.ui.contacts.invite.InviteUser
import com.welmevik.layouts.ContactsListHeaderLayout
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserNameFormatter
import com.lannetia.ui.recycler.StickyHeaderAdapter

class InviteUserRVAdapter(
    context: Context,
    selectedListener: OnInviteUserClickListener?
) : RecyclerView.Adapter<InviteUserViewHolder>(), Filterable, SectionIndexer,
    StickyHeaderAdapter<ContactsListHeaderLayout> {

    private val userNameFormatter = UserNameFormatter(context)
    private var selectedListener: OnInviteUserClickListener? = selectedListener
    private val filterHelper = InviteUserRVFilterHelper(this)

    interface OnInviteUserClickListener {
        fun onInviteUserClicked(user: InviteUser, viaInviteButton: Boolean)
    }

    override fun getItemId(position: Int): Long {
        val data = filterHelper.filteredData
        // Positions past the end of the filtered list get NO_ID instead of throwing.
        return if (position < data.size) data[position].id else RecyclerView.NO_ID
    }

    override fun onBindViewHolder(holder: InviteUserViewHolder, position: Int) =
        holder.setUser(filterHelper.filteredData[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteUserViewHolder =
        InviteUserViewHolder(parent).apply {
            // Row taps always pass viaInviteButton as false, because the view holder hides its
            // invite button.
            onItemClick = { user: InviteUser, _: Int ->
                selectedListener?.onInviteUserClicked(user, false)
            }
        }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): ContactsListHeaderLayout =
        ContactsListHeaderLayout(parent)

    override fun onBindHeaderViewHolder(viewHolder: ContactsListHeaderLayout, position: Int) {
        viewHolder.label.text = userNameFormatter.getHeaderChar(getItem(position)).toString()
    }

    /**
     * The header character, converted to a Long, is the header id, so rows with the same header
     * character share one header.
     */
    override fun getHeaderId(position: Int): Long =
        userNameFormatter.getHeaderChar(getItem(position)).toLong()

    override fun applyFilter(query: SearchQuery) {
        filterHelper.applyFilter(query)
    }

    override fun getItemCount(): Int = filterHelper.filteredData.size

    fun getItem(position: Int): InviteUser = filterHelper.filteredData[position]

    fun setExternalContacts(contacts: List<ExternalContactVo>) {
        // Contacts are grouped by display name and then sorted with the formatter's user
        // comparator before they reach the filter helper.
        filterHelper.setData(InviteUser.groupByDisplayName(contacts, userNameFormatter)
            .sortedWith(userNameFormatter.createUserModelComparator()), false)
    }

    /**
     * The indexer exposes a single "#" section: every position maps to section 0, and that section
     * starts at position 0.
     */
    override fun getSectionForPosition(position: Int): Int = 0
    override fun getPositionForSection(sectionIndex: Int): Int = 0
    override fun getSections(): Array<String> = arrayOf("#")
}
