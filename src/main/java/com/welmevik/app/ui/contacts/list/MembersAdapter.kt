/*
 * Adapts a list of users for a ListView. setData sorts the users with the name formatter's
 * comparator and hands them to the filter helper. Positions, counts and items all come from the
 * helper's filtered data, while countUsers reports the unfiltered size. Holders get the status and
 * new-friend flags at creation, and their open-profile view is hidden while the list is in
 * multiple-choice mode.
 */
package com.welmevik.app.ui.contacts.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView

import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.ViewHolderAdapter
import com.welmevik.app.ui.list.UserFilterHelper
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserNameFormatter

open class MembersAdapter(context: Context, private val displayStatus: Boolean = false,
                         private val displayNewFriendMarker: Boolean = false)
    : BaseAdapter(), ViewHolderAdapter<FriendsViewHolder>, Filterable, UserCountProvider  {
    private val userNameFormatter = UserNameFormatter(context)
    private val filterHelper = UserFilterHelper(this)


    /**
     * The filtered, sorted users; positions passed to getItem index into this list.
     */
    val items: List<UserModel> get() = filterHelper.filteredData

    override fun getCount(): Int {
        return filterHelper.filteredData.size
    }

    override fun getItem(position: Int): UserModel {
        return filterHelper.filteredData[position]
    }

    override fun getItemId(position: Int): Long {
        // Row ids are user ids, which lets hasStableIds return true.
        return getItem(position).id
    }

    override fun countUsers(): Int {
        // Counts the users before filtering. Example: with 20 users and a query matching 3,
        // getCount returns 3 and this returns 20.
        return filterHelper.originalData.size
    }

    override fun createHolder(position: Int, inflater: LayoutInflater, parent: ViewGroup): FriendsViewHolder {
        return FriendsViewHolder(inflater, parent).also {
            it.displayStatus = displayStatus
            it.displayNewFriendMarker = displayNewFriendMarker
        }
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun useHolder(position: Int, holder: FriendsViewHolder, parent: View) {
        val user = getItem(position)
        holder.setUser(user)
        // The cast requires the parent to be a ListView.
        holder.contactsListFriendOpenProfile.visibility = if ((parent as ListView).choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
            View.GONE
        } else
            View.VISIBLE
    }

    open fun setData(data: Collection<UserModel>) {
        // Sorting happens before the data reaches the filter helper, so search results keep name
        // order.
        val sortedData = data.sortedWith(userNameFormatter.createUserModelComparator(true))
        filterHelper.setData(sortedData, false)
    }

    fun setExtraFilter(filter: ((UserModel) -> Boolean)) {
        // Passes the predicate to the helper's addFilter.
        filterHelper.addFilter(filter)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Picks the ViewHolderAdapter implementation of getView explicitly.
        return super<ViewHolderAdapter>.getView(position, convertView, parent)
    }

    override fun applyFilter(query: SearchQuery) {
        filterHelper.applyFilter(query)
    }
}
