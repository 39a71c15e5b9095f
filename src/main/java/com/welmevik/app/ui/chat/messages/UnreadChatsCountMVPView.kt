package com.welmevik.app.ui.chat.messages

import com.welmevik.app.ui.mvp.MVPView

interface UnreadChatsCountMVPView : MVPView {

    /**
     * How many other chats have unread messages, for the badge on the up button.
     */
    fun onUnreadChatsCountChanges(unreadChatCount: Int)
}
