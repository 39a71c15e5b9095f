/*
 * Shows remote search results as one flat list in a sticky-header list with no visible section
 * header. Each row binds the formatted name, the contact-type label with the formatted ixdetecId,
 * and the avatar. Tapping a row starts FriendProfileActivity for that user. setData replaces the
 * whole list and notifies the list view, and positions, ids and counts are all read from that
 * list.
 */
package com.welmevik.app.ui.contacts.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.core.content.ContextCompat

import com.welmevik.R
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.ViewHolderAdapter
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.utils.IxdeTecIdLinkify
import com.welmevik.utils.UserNameFormatter

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

open class RemoteSearchAdapter(val context: Context) : BaseAdapter(), ViewHolderAdapter<FriendsViewHolder>, StickyListHeadersAdapter {

    private var data: List<UserModel> = emptyList()

    /**
     * The list is stored as given, and notifyDataSetChanged makes the list view rebind its rows.
     */
    fun setData(data: List<UserModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return data[position].id
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun createHolder(position: Int, inflater: LayoutInflater, parent: ViewGroup): FriendsViewHolder {
        return FriendsViewHolder(inflater, parent)
    }

    override fun useHolder(position: Int, holder: FriendsViewHolder, parent: View) {
        val user = data[position]
        // A new UserNameFormatter is created on each bind.
        holder.getLine1().text = UserNameFormatter(context).format(user)
        holder.getLine2().text = context.getString(R.string.contact_type_10) + ": " + IxdeTecIdLinkify.format(user.ixdetecId)
        holder.getAvatar().setIdAndUri(user.id, user.avatarCompact)
        // The open-profile view is made non-clickable; the row's own listener below handles taps.
        holder.contactsListFriendOpenProfile.isClickable = false
        // The listener is set again on every bind, so a recycled row opens the user bound to it
        // now.
        holder.getRoot().setOnClickListener { v -> ContextCompat.startActivity(context, FriendProfileActivity.newIntent(context, user.id), null) }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super<ViewHolderAdapter>.getView(position, convertView, parent)
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A header with 0 size, so no section header is shown
        val headerView = View(parent?.context)
        // A 0 by 0 size keeps the header from taking space.
        val layoutParams = ViewGroup.LayoutParams(0, 0)
        headerView.layoutParams = layoutParams
        return headerView
    }

    override fun getHeaderId(position: Int): Long {
        // Every row returns the same header id, -1, so all rows fall into one section.
        return -1L
    }
}
