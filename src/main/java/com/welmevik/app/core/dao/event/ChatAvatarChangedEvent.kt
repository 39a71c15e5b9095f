/*
 * Carries a changed avatar, identified by the avatar's chat id rather than by the attachment id.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.AttachVo
import com.welmevik.app.utils.Identifiable

data class ChatAvatarChangedEvent(val avatar:AttachVo):Identifiable {
    override val id: Long get() = avatar.chatId
}
