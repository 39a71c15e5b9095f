/*
 * Lists chat members as admin candidates in a RecyclerView, with every count, id and bound row
 * taken from UserRVFilterHelper's filtered data rather than the raw input. A filter that drops the
 * current user is registered at construction. Search queries are passed to the helper through
 * applyFilter. Tapping a row reports that user to the optional listener.
 */
package com.welmevik.app.ui.chat.admins

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.contacts.list.FriendsRVViewHolder
import com.welmevik.app.ui.contacts.list.FriendsViewHolder
import com.welmevik.app.ui.list.UserRVFilterHelper
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery

class ChooseAdminAdapter(private val chooseAdminListener: ChooseAdminListener?) : RecyclerView.Adapter<FriendsViewHolder>(), Filterable {

    private val filterHelper = UserRVFilterHelper(this)

    interface ChooseAdminListener {
        fun onSelectionChanged(model: UserModel)
    }

    fun getData() = filterHelper.filteredData

    /**
     * Count and positions use the filtered list, so hidden users, including the current one, never
     * get a position.
     */
    override fun getItemCount() = getData().size

    override fun getItemId(position: Int) = getData()[position].id

    override fun onBindViewHolder(holder: FriendsViewHolder, position: Int) {
        holder.setUser(getData()[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsViewHolder {
        val holder = FriendsRVViewHolder(parent)
        // The click position is ignored. With a null listener, taps do nothing.
        holder.onItemClick = { user: UserModel, position: Int -> chooseAdminListener?.onSelectionChanged(user) }
        // The open-profile control is hidden, so tapping a row can only select the user.
        holder.contactsListFriendOpenProfile.visibility = View.GONE
        return holder
    }


    fun setData(data: Collection<UserModel>) {
        filterHelper.setData(data)
    }

    init {
        filterHelper.apply {
            // The current user can't be chosen as the new admin
            addFilter { user: UserModel -> !user.isMe }
        }
        // Stable ids come from getItemId, which returns the user id, so each user in the list
        // needs a distinct id.
        setHasStableIds(true)
    }

    override fun applyFilter(query: SearchQuery) {
        filterHelper.applyFilter(query)
    }
}
