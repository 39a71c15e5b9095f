/*
 * Row holder for a RecyclerView list: a tap on the whole row reports the bound user and its
 * adapter position through onItemClick, and other clicks go to the base holder.
 */
package com.welmevik.app.ui.contacts.list

import android.view.View
import android.view.ViewGroup

import com.welmevik.R
import com.welmevik.app.model.user.UserModel

class FriendsRVViewHolder(parent: ViewGroup) : FriendsViewHolder(parent) {

    var onItemClick: ((UserModel, position: Int)->Unit)? = null

    init {
        root.let { it.setOnClickListener(this) }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.root) {
            userModel?.let {
                // Nothing is reported when no user is bound or no callback is set.
                onItemClick?.invoke(it, adapterPosition)
            }
        } else {
            super.onClick(v)
        }
    }
}
