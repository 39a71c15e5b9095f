/*
 * Context menu fragment of actions on one chat participant, titled with the user's name. The items
 * are an optional assign-admin button and a remove-member button. create puts the selected user
 * id, the name and the admin flag into the fragment arguments, and the menu reads them back from
 * there.
 */
package com.welmevik.app.ui.chat.settings

import android.os.Bundle

import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

class ParticipantsActionContextMenu : SimpleContextMenuFragment() {

    companion object {
        val EXTRA_SELECTED_USER_ID = "selectedUserId"
        private const val EXTRA_USER_NAME = "userName"
        private const val EXTRA_ASSIGNABLE_TO_ADMIN = "assignableToAdmin"
        /**
         * Item ids for the two actions; the handler tells them apart by these values.
         */
        val ID_ASSIGN_ADMIN = 1L
        val ID_DELETE_MEMBER = 2L

        @JvmStatic
        fun create(selectedUserId: Long, userName: String, assignableToAdmin: Boolean): ParticipantsActionContextMenu {
            return ParticipantsActionContextMenu().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_SELECTED_USER_ID, selectedUserId)
                    putString(EXTRA_USER_NAME, userName)
                    putBoolean(EXTRA_ASSIGNABLE_TO_ADMIN, assignableToAdmin)
                }
            }
        }
    }

    override fun menuTitle(): CharSequence {
        // Falls back to an empty title when no name was stored.
        return requireArguments().getString(EXTRA_USER_NAME, "")
    }

    override fun getMenuItems(): List<ContextMenuItem> =
        mutableListOf<ContextMenuItem>().apply {
            // The assign-admin item appears only when the flag is true, while the remove item is
            // always listed.
            if (requireArguments().getBoolean(EXTRA_ASSIGNABLE_TO_ADMIN))
                add(ButtonMenuItem(R.string.android_profile_chat_assign_admin, id = ID_ASSIGN_ADMIN))

            add(ButtonMenuItem(R.string.chat_kill_user_button, id = ID_DELETE_MEMBER))
        }
}
