/*
 * Removes or marks deleted the locally stored message that a deletion notification names by its
 * remote id.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.welmevik.app.core.manager.ChatMessageManager
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBMessageDeletedNotify

object MessageDeleteNotifyProcessor : NotifyProcessor<PBMessageDeletedNotify> {

  override fun process(
      env: Env,
      timeStamp: Long,
      notifyMessage: PBMessageDeletedNotify,
      eventId: Long,
      timeout: Long
  ) {

    // A notification without a message id is ignored.
    val messageId = notifyMessage.mid ?: return

    with(env) {
      val messages = env.database.managers.messages
      // If no stored message has this remote id, the let block is skipped and nothing changes.
      messages
          .getByRemoteId(messageId)
          ?.let {
            // Deleted-for-all clears the content and the history and keeps the row marked deleted,
            // otherwise the row itself is deleted.
            if (notifyMessage.deletedForAll) {
              instance<ChatMessageManager>().cleanMessage(it.id)
              instance<MessageHistoryDaoManager>().clearHistory(it.remoteId)
              messages.markDeleted(it)
            } else {
              messages.delete(it)
            }

            // This clean runs in both branches, after the row has been marked or deleted.
            env.managers.messages.cleanMessage(it.id)
          }
    }
  }
}
