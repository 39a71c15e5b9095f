/*
 * Binds one invite row: the bold sorting name, the contacts text, and an avatar built from the
 * user's id and avatar URI. The invite button is hidden, so only a tap on the whole row reports
 * the bound user and its adapter position.
 */
package com.welmevik.app.ui.contacts.select

import android.view.View
import android.view.ViewGroup
import com.welmevik.app.ui.contacts.invite.InviteUser
import com.welmevik.layouts.ContactsListInviteLayout
import com.welmevik.utils.UserNameFormatter

class InviteUserViewHolder(parent: ViewGroup) : ContactsListInviteLayout(parent),
    View.OnClickListener {

    private var user: InviteUser? = null
    private val userNameFormatter = UserNameFormatter(parent.context)

    var onItemClick: ((InviteUser, Int) -> Unit)? = null

    init {
        root.setOnClickListener(this)
        inviteButton.visibility = View.GONE
    }

    override fun onClick(v: View) {
        user?.also { onItemClick?.invoke(it, adapterPosition) }
    }

    fun setUser(item: InviteUser) {
        user = item
        line1.text = userNameFormatter.formatSortBold(item)
        line2.text = item.contactsText
        avatar.setIdAndUri(item.id, item.getAvatarUri())
    }
}
