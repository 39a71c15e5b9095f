/*
 * Chat settings screen for a private chat, reusing the user profile screen for the other person.
 * Opening a chat with them first posts CloseChatSettingsEvent and only then runs the parent's
 * handling. Showing media opens AttachesActivity for this chat's chatId and does not call the
 * parent's version.
 */
package com.welmevik.app.ui.chat.settings

import com.welmevik.app.AppInstance
import com.welmevik.app.ui.CloseChatSettingsEvent
import com.welmevik.app.ui.media.pics.AttachesActivity
import com.welmevik.app.ui.profile.friend.IxdetecUserProfileFragment

class PrivateChatSettingsFragment : IxdetecUserProfileFragment() {

    companion object {
        /**
         * Both ids are stored as the fragment's arguments through the parent's setArguments
         * helper.
         */
        fun newInstance(userId: Long, chatLocalId: Long): PrivateChatSettingsFragment {
            return PrivateChatSettingsFragment().also { f ->
                IxdetecUserProfileFragment.setArguments(f, userId, chatLocalId)
            }
        }
    }

    override fun handleOpenChatWithUser() {
        AppInstance.appServices.appEventBus.post(CloseChatSettingsEvent())
        super.handleOpenChatWithUser()
    }

    override fun handleShowMediaItems() {
        startActivity(
            AttachesActivity.intentByChatId(
                requireActivity(),
                chatId
            )
        )
    }
}
