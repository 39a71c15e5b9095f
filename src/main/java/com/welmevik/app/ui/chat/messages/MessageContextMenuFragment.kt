/*
 * Stores a message's ids and flags in the fragment's arguments, then reads them back in
 * getMenuItems to build the list of context-menu buttons. Create the fragment through newInstance:
 * getMenuItems reads arguments with !! and would throw if they were never set. Each button carries
 * one ID_ constant, so the code handling the click can tell which action was picked. The item list
 * is built again on each call, from the arguments alone.
 */
package com.welmevik.app.ui.chat.messages

import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

class MessageContextMenuFragment : SimpleContextMenuFragment() {

    companion object {

        /**
         * Bundle keys written by newInstance and read by getMenuItems; a key changed on only one
         * side makes the lookup fall back to its default.
         */
        const val EXTRA_MESSAGE_ID = "message_id"
        const val EXTRA_REMOTE_MESSAGE_ID = "remote_id"
        const val EXTRA_ATTACH_ID = "attach_id"
        const val EXTRA_IS_ENCRYPTED = "isEncrypted"
        const val EXTRA_IS_MY_MESSAGE = "is_my_message"
        const val EXTRA_IS_MEMBER_FOR_CHAT = "is_member_for_current_chat"
        const val EXTRA_IS_EDITED = "isEdited"
        const val EXTRA_IS_DELETED = "isDeleted"
        const val EXTRA_EVENT_TIME = "event_time"
        const val EXTRA_SHOW_RESEND = "showResend"
        const val EXTRA_SHOW_REPLY = "showReply"
        const val EXTRA_HAS_TEXT = "hasText"
        const val EXTRA_SHOW_FORWARD = "showForward"
        const val EXTRA_IS_EDITABLE = "isEditable"

        /**
         * Ids attached to each ButtonMenuItem; they must stay distinct for the chosen action to be
         * told apart.
         */
        const val ID_COPY = 1L
        const val ID_FORWARD = 2L
        const val ID_SHARE = 3L
        const val ID_RESEND = 4L
        const val ID_DELETE = 5L
        const val ID_REPLY = 6L
        const val ID_INFO = 7L
        const val ID_EDIT = 8L

        /**
         * attachLocalIds may be null, and putLongArray stores that null as is; every other
         * parameter is a primitive stored under its own key.
         */
        fun newInstance(messageLocalId: Long, messageRemoteId: Long, attachLocalIds: LongArray?, showResend: Boolean, showReply: Boolean, isEncrypted: Boolean, hasText: Boolean, isMyMessage: Boolean, isMemberForChat: Boolean, wasEdited: Boolean, isDeleted: Boolean, eventTime: Long, showForward: Boolean, isEditable: Boolean): MessageContextMenuFragment {
            val fragment = MessageContextMenuFragment()
            val args = Bundle()
            args.putLong(EXTRA_MESSAGE_ID, messageLocalId)
            args.putLong(EXTRA_REMOTE_MESSAGE_ID, messageRemoteId)
            args.putLongArray(EXTRA_ATTACH_ID, attachLocalIds)
            args.putBoolean(EXTRA_SHOW_RESEND, showResend)
            args.putBoolean(EXTRA_SHOW_REPLY, showReply)
            args.putBoolean(EXTRA_IS_ENCRYPTED, isEncrypted)
            args.putBoolean(EXTRA_HAS_TEXT, hasText)
            args.putBoolean(EXTRA_IS_MY_MESSAGE, isMyMessage)
            args.putBoolean(EXTRA_IS_MEMBER_FOR_CHAT, isMemberForChat)
            args.putBoolean(EXTRA_IS_EDITED, wasEdited)
            args.putBoolean(EXTRA_IS_DELETED, isDeleted)
            args.putLong(EXTRA_EVENT_TIME, eventTime)
            args.putBoolean(EXTRA_SHOW_FORWARD, showForward)
            args.putBoolean(EXTRA_IS_EDITABLE, isEditable)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getMenuItems(): MutableList<ContextMenuItem> {
        val items = mutableListOf<ContextMenuItem>()
        val isEncrypted = arguments!!.getBoolean(EXTRA_IS_ENCRYPTED)
        val isDeleted = arguments!!.getBoolean(EXTRA_IS_DELETED)
        val isEdited = arguments!!.getBoolean(EXTRA_IS_EDITED)
        // Missing flags read as false, so a fragment built without them shows no Edit item.
        val isMyMessage = arguments!!.getBoolean(EXTRA_IS_MY_MESSAGE, false)
        val isMemberForChat = arguments!!.getBoolean(EXTRA_IS_MEMBER_FOR_CHAT, false)
        // Only -1, which is also the default for a missing key, means "no remote id"; any other
        // value, 0 included, counts as present.
        val hasRemoteId = arguments!!.getLong(EXTRA_REMOTE_MESSAGE_ID, -1) != -1L
        val hasText = arguments!!.getBoolean(EXTRA_HAS_TEXT, false)
        val editable = arguments!!.getBoolean(EXTRA_IS_EDITABLE, false)

        // An encrypted message gets no items at all; Reply is the only item that still appears for
        // a deleted message.
        if(!isEncrypted) {
            if(arguments!!.getBoolean(EXTRA_SHOW_REPLY)) {
                items.add(ButtonMenuItem(R.string.chat_context_menu_reply, icon = R.drawable.ic_reply, id = ID_REPLY))
            }
        }

        if(!isEncrypted && !isDeleted) {
            if(hasText) {
                items.add(ButtonMenuItem(R.string.copy, icon = R.drawable.ic_copy, id = ID_COPY))
            }
            // Forward and Share share a single flag, so they always appear together.
            if(arguments!!.getBoolean(EXTRA_SHOW_FORWARD)) {
                items.add(ButtonMenuItem(R.string.forward, icon = R.drawable.ic_forward, id = ID_FORWARD))
                items.add(ButtonMenuItem(R.string.android_share, icon = R.drawable.ic_share, id = ID_SHARE))
            }
            if(arguments!!.getBoolean(EXTRA_SHOW_RESEND)) {
                items.add(ButtonMenuItem(R.string.android_dlg_share_resend, icon = R.drawable.ic_resend, id = ID_RESEND))
            }
            // Edit needs all five conditions; for example, an editable text message of your own,
            // in a chat you belong to but with remote id -1, gets no Edit item.
            if(editable && hasText && isMyMessage && isMemberForChat && hasRemoteId) {
                items.add(ButtonMenuItem(R.string.edit, icon = R.drawable.ic_chat_icon_menu_edit, id = ID_EDIT))
            }
            // Delete is added for every message that passes the encrypted and deleted check.
            items.add(ButtonMenuItem(R.string.delete, icon = R.drawable.ic_delete, id = ID_DELETE))
            if (isEdited) {
                items.add(ButtonMenuItem(R.string.chat_message_info_context_menu_button, icon = R.drawable.ic_info_menu, id = ID_INFO))
            }
        }

        // May be empty, for example for any encrypted message whose reply flag is false.
        return items
    }
}
