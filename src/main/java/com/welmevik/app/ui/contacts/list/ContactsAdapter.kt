/*
 * A merged contacts adapter whose content is a friend header view followed by a FriendsAdapter.
 * Data, filtering, user counts and items are all forwarded to that friends adapter. The
 * constructor adds no pieces, so buildAdapter must be called before use. Subclasses override it to
 * add pieces around the friend section.
 */
package com.welmevik.app.ui.contacts.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.welmevik.R
import com.welmevik.app.model.user.UserModel
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery

open class ContactsAdapter(context: Context) : BaseContactsAdapter(context), Filterable, UserCountProvider {

    private val friendsAdapter = FriendsAdapter(context, true)
    private val friendHeader: View = LayoutInflater.from(context).inflate(R.layout.contacts_list_friend_header, null, false)

    open fun buildAdapter() {
        addView(friendHeader)
        addAdapter(friendsAdapter)
    }

    fun setData(data: Collection<UserModel>) {
        friendsAdapter.setData(data)
    }

    override fun applyFilter(query: SearchQuery) {
        friendsAdapter.applyFilter(query)
    }

    /**
     * Header rows are not UserModel and get -1. User rows use the user id, which hasStableIds
     * promises stays stable.
     */
    override fun getItemId(position: Int): Long {
        return (getItem(position) as? UserModel)?.id ?: -1
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun countUsers(): Int {
        return friendsAdapter.countUsers()
    }

    val items: List<UserModel> get() = friendsAdapter.items
}
