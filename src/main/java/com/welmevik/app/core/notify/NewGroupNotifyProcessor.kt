/*
 * Converts the group profile from the notification into a chat record and creates or updates it
 * locally, along with its avatar, members and key-entered members. It then posts a
 * NewGroupChatCreatedEvent carrying the event id and timeout, unless this user created the group.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.welmevik.app.NewGroupChatCreatedEvent
import com.welmevik.app.PbConverter
import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBNewGroupNotify

object NewGroupNotifyProcessor : NotifyProcessor<PBNewGroupNotify> {
    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBNewGroupNotify,
        eventId: Long,
        timeout: Long
    ) {
        val chatVo = PbConverter.groupProfileToChatVo(notifyMessage.group)
        // This requires the converted profile to carry a creatorId; otherwise it throws.
        val savedChat = env.managers.chats.updateOrCreate(
            chatVo.creatorId!!,
            timeStamp,
            chatVo,
            notifyMessage.group.avatar?.toByteArray(),
            notifyMessage.group.members.member,
            true,
            notifyMessage.group.encryptionKeyEnteredMember
        )
        // The check uses the saved chat's creator, not the one on the converted profile.
        if (savedChat.creatorId != env.userId) {
            val eventDispatcher = env.instance<NewEventDispatcher>()
            eventDispatcher.post(NewGroupChatCreatedEvent(savedChat, eventId, timeout))
        }
    }
}
