/*
 * Contract for a chat list screen that shows progress and no-internet states and receives loaded
 * chats with an error flag.
 */
package com.welmevik.app.ui.chat.list

import com.welmevik.app.ProgressMVPView
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.mvp.MVPView
import com.welmevik.app.ui.mvp.views.NoInternetMVPView

interface ChatListMVPView: MVPView, ProgressMVPView, NoInternetMVPView{

	fun onChatList(chatList: List<ChatModel>, error: Boolean)

}
