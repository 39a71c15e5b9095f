package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBChatActivityType
import com.zentemex.ixdetec.proto2.PBChatActivityUpdatedNotify

/**
 * Another member types in a chat, edits a message or stops editing it. Typing reaches the chat's
 * TypingLogic through ChatTypingEvent; editing marks the edited message through ChatEditingEvent.
 */
object ChatActivityNotifyProcessor : NotifyProcessor<PBChatActivityUpdatedNotify> {

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBChatActivityUpdatedNotify,
        eventId: Long,
        timeout: Long
    ) {
        // A missing activityType, uid, dest or isPrivate throws NullPointerException. Unknown
        // activity types are ignored.
        when (PBChatActivityType.fromValue(notifyMessage.activityType!!)) {
            PBChatActivityType.Typing -> env.managers.chats.setTyping(
                IdResolver.resolveRemoteChatId(notifyMessage, env.userId),
                notifyMessage.uid!!
            )
            PBChatActivityType.Editing -> notifyMessage.editedMid?.let {
                env.managers.messages.notifyEditing(it)
            }
            PBChatActivityType.Inactive -> notifyMessage.editedMid?.let {
                env.managers.messages.finishEditing(it)
            }
            else -> {}
        }
    }
}
