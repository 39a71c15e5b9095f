/*
 * Row holder for the invite layout that also keeps the bound InviteUser. Reading user before it is
 * assigned throws.
 */
package com.welmevik.app.ui.contacts.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welmevik.layouts.ContactsListInviteLayout
import kotlin.properties.Delegates

class ViewHolder(inflater: LayoutInflater, root: ViewGroup) : ContactsListInviteLayout(inflater, root, false) {
  var user by Delegates.notNull<InviteUser>()
}
