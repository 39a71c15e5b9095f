/*
 * MVP view contract for chat settings, adding callbacks for updated settings and an updated member
 * list.
 */
package com.welmevik.app.ui.chat.settings

import com.welmevik.app.model.chat.ChatSettingsModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.messages.ChatMVPView

interface ChatSettingsMVPView: ChatMVPView {
    fun onChatSettingsUpdated(settings: ChatSettingsModel)

    fun onMembersUpdated(members: List<UserModel>)
}
