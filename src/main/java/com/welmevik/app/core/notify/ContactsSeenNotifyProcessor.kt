/*
 * Applies a contacts-seen notification to the stored user profiles whose ids are in its uid list,
 * then saves them and posts a ChangedFriendSeenStatus event. A usable timestamp sets each
 * profile's status and seen date, and a missing or default timestamp resets both to zero.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.ChangedFriendSeenStatus
import com.welmevik.app.Env
import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBContactsSeenNotify

object ContactsSeenNotifyProcessor : NotifyProcessor<PBContactsSeenNotify> {

  override fun process(
      env: Env,
      timeStamp: Long,
      notifyMessage: PBContactsSeenNotify,
      eventId: Long,
      timeout: Long
  ) {

    val uid = notifyMessage.uid
    val dbUsers = env.database.managers.userProfiles.getNewOrFresh()
        .filter { uid.contains(it.userId) }

    // When no stored profile matches, nothing is saved and no event is posted.
    if (dbUsers.isEmpty()) return

    // save DB the users that have seen our msg with a seen timestamp .
    if ((notifyMessage.timestamp != null) &&
        (notifyMessage.timestamp != PBContactsSeenNotify.DEFAULT_TIMESTAMP)) {
      // For example, timestamp 1700 gives each matched profile status 2 and seenDate 1700.
      dbUsers.forEach {
        it.status = 2
        it.seenDate = notifyMessage.timestamp
      }
    } else {
      dbUsers.forEach {
        it.status = 0
        it.seenDate = 0
      } // unset seen timestamp
    }

    env.database.managers.userProfiles.save(dbUsers)

    with(env) {
      instance<NewEventDispatcher>().post(ChangedFriendSeenStatus())
    }
  }
}
