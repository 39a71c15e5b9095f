/*
 * Shows a context menu for an IxdeTec ID, titled with the ID, that either opens the user's profile
 * or searches for the ID, and copies the ID. Both values travel in the fragment arguments written
 * by create, so they are read back from the Bundle on every access. A user id of -1 means no known
 * user. It changes the first item's label from showing a profile to searching, and its click from
 * opening the profile to starting a search.
 */
package com.welmevik.app.model.messages

import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.ui.CopyToClipboardActivity
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.app.ui.profile.friend.SearchUserActivity

class IxdeTecIdActionsContextMenu : IxdeTecQRCodeContextMenu() {

    override fun menuTitle(): CharSequence {
        return getIxdeTecTitle()
    }
    /**
     * Falls back to an empty ID when arguments are missing.
     */
    override val ixdeTecId get() =
        arguments?.getString(EXTRA_IXDETEC_ID) ?: ""

    /**
     * The -1 default here must match the no-user value that create writes; otherwise a missing
     * user would look like a real id.
     */
    private val userId get() = arguments?.getLong(EXTRA_USER_ID, -1L) ?: -1L

    override fun onItemClick(fragment: SimpleContextMenuFragment, requestCode: Int, position: Int, identifier: Long) {
        // Without a user id, only a search by IxdeTec ID is possible. With one, the profile opens
        // directly.
        if (identifier == ID_SEARCH_PROFILE) {
            if (userId == -1L) startActivity(SearchUserActivity.newIntent(requireContext(), ixdeTecId))
            else startActivity(FriendProfileActivity.newIntent(requireContext(), userId))
        } else if (identifier == ID_COPY) {
            CopyToClipboardActivity.copyToClipboard(requireContext(), ixdeTecId)
        }
    }
    fun getIxdeTecTitle(): String {
        return ixdeTecId
    }

    /**
     * The ids given here must match the identifiers onItemClick compares against, or a tap does
     * nothing.
     */
    override fun getMenuItems(): List<ButtonMenuItem> {
        return arrayOf(
            ButtonMenuItem(
                if (userId != -1L) R.string.chat_show_user_profile else R.string.chat_search_user_profile,
                id = ID_SEARCH_PROFILE
            ),
            ButtonMenuItem(R.string.copy, id = ID_COPY),
        ).toList()
    }

    companion object {
        private const val EXTRA_IXDETEC_ID = "extra_ixdetec_id"
        private const val EXTRA_USER_ID = "extra_user_id"

        private const val ID_SEARCH_PROFILE = 0L
        private const val ID_COPY = 1L

        @JvmStatic
        fun create(ixdeTecId: String, userId: Long = -1) = IxdeTecIdActionsContextMenu().apply {
            arguments = Bundle().apply {
                putString(EXTRA_IXDETEC_ID, ixdeTecId)
                putLong(EXTRA_USER_ID, userId)
            }
        }

    }
}
