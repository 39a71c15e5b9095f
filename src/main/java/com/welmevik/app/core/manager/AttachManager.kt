/*
 * Wraps the attachment store at env.database.managers.attaches to read, save and delete attachment
 * rows, and builds user avatar rows from the stored user profile when none is saved yet. Each
 * delete path first removes the row's local file and thumbnail through
 * FilesContentProvider.safeDelete, then deletes the row or queues a persistent command for sync.
 * It also keeps each message's single smart link in step with a new link.
 */
package com.welmevik.app.core.manager

import com.ixdetec.dao.AttachVo
import com.welmevik.app.Env
import com.welmevik.app.command.persistent.DeleteAttachPCommand
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.model.storage.SmartLinkStorage
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.welmevik.utils.AttachDebug

class AttachManager(private val env: Env) {
  fun loadByLocalMessageId(localMessageId: Long): List<AttachVo> =
    env.database.managers.attaches.loadByLocalMessage(localMessageId)

  fun getByDownloadId(downloadId: Long): AttachVo? =
    env.database.managers.attaches.loadByDownloadId(downloadId)

  fun getById(attachId: Long): AttachVo? =
    env.database.managers.attaches.getByLocalId(attachId)

  fun save(attach: AttachVo) {
    env.database.managers.attaches.save(attach)
  }

  /**
   * get users avatar.
   * if possible also trying to create avatar before return from data that stored in user profile
   */
  fun getUserAvatar(userId: Long, type: Int): AttachVo? {
    val dao = env.database.managers.attaches
    var avatar = dao.getUserAvatar(userId, type)

    AttachDebug.log("get avatar", avatar)

    // With no saved row, one is built only when a profile exists and holds the large image URL for
    // the requested type; for any type other than 1 or 5 a profile alone is enough, and the row
    // gets no remote URLs or key. For example, type 5 with a null friendAvatarLarge returns null.
    if (avatar == null) {
      val userProfileVo = env.database.managers.userProfiles.getUserProfile(userId)
      // type 5 is the friend avatar, type 1 the global avatar
      if ((userProfileVo != null) &&
        ((type != 5) || (userProfileVo.friendAvatarLarge != null)) &&
        ((type != 1) || (userProfileVo.globalAvatarLarge != null))
      ) {
        avatar = AttachVo()
        avatar.mediaType = 1
        avatar.userId = userId
        avatar.mime = "image/jpeg"
        avatar.messageId = -1
        avatar.chatId = -1
        avatar.type = type

        if (type == 5) {
          avatar.cryptedContentRemoteUrl = userProfileVo.friendAvatarLarge
          avatar.cryptedThumbRemoteUrl = userProfileVo.friendAvatarThumb
          avatar.encryptionKey = userProfileVo.friendAvatarEncryptionKey
        } else if (type == 1) {
          avatar.cryptedContentRemoteUrl = userProfileVo.globalAvatarLarge
          avatar.cryptedThumbRemoteUrl = userProfileVo.globalAvatarThumb
          avatar.encryptionKey = userProfileVo.globalAvatarEncryptionKey
        }
        // Saving the built row lets the next call find it through dao.getUserAvatar instead of
        // rebuilding it from the profile.
        dao.save(avatar)
      }
    }
    return avatar
  }

  fun updateUserAvatar(avatar: AttachVo) {
    // Avatar rows use -1 for message and chat, the same values that getUserAvatar gives the rows
    // it builds.
    avatar.messageId = -1
    avatar.chatId = -1

    val dao = env.database.managers.attaches
    // The old row for this user and type is removed before saving, so the new row replaces it
    // rather than sitting beside it.
    dao.deleteUserAvatar(avatar.userId, avatar.type)
    dao.save(avatar)

    AttachDebug.log("update avatar", avatar)
  }

  fun loadByChatLocalId(chatId: Long, type: Int, appModel: AnyAppModel) = env.database.managers.attaches
    .loadByChatLocalId(chatId, type)
    .map { AttachModel(it, appModel) }

  fun loadByUserId(userId: Long, type: Int, appModel: AnyAppModel) = env.database.managers.attaches
    .loadByUserId(userId, type)
    .map { AttachModel(it, appModel) }

  fun deleteUserAvatar(userId: Long) {
    // Only the type 5 avatar is deleted here; a type 1 row for the user stays.
    env.database.managers.attaches.getUserAvatar(userId, 5)?.also { deleteAttachAndFiles(it) }
  }

  fun deleteAttachAndFiles(attach: AttachVo) {
    env.context.let {
      FilesContentProvider.safeDelete(it, attach.localUri)
      FilesContentProvider.safeDelete(it, attach.thumbLocalUri)
    }
    env.database.managers.attaches.delete(attach)
  }

  fun deleteByChatId(chatId: Long, exceptChatAvatarId: Long) {
    var attaches = env.database.managers.attaches.loadByChatLocalIdForDelete(chatId)
    // Zero or a negative id means no row is spared; with 42, the row whose id is 42 keeps both its
    // files and its database entry.
    if (exceptChatAvatarId > 0) {
      attaches = attaches.filter { it.id != exceptChatAvatarId }
    }

    env.context.let {
      for (a in attaches) {
        FilesContentProvider.safeDelete(it, a.localUri)
        FilesContentProvider.safeDelete(it, a.thumbLocalUri)
      }
    }
    env.database.managers.attaches.delete(attaches)
  }

  /**
   * delete and add to sync
   */
  fun deleteByAttachLocalIdAndSync(attachLocalId: Long) {
    // Only the local files are removed here; the row itself is left for DeleteAttachPCommand to
    // handle. An unknown id does nothing.
    val attach = env.database.managers.attaches.getByLocalId(attachLocalId)
    if (attach != null) {
      env.context.let {
        FilesContentProvider.safeDelete(it, attach.localUri)
        FilesContentProvider.safeDelete(it, attach.thumbLocalUri)
      }
      env.pCommandProcessor.add(DeleteAttachPCommand(attachLocalId))
    }
  }

  fun deleteByMessageId(messageId: Long) {
    env.database.managers.attaches.loadByLocalMessage(messageId).forEach { deleteAttachAndFiles(it) }
  }

  fun replaceLinkByMessageId(messageLocalId: Long, link: String?) {
    val dao = env.database.managers.attaches
    if (link == null) {
      dao.deleteLinkByMessageId(messageLocalId)
    } else {
      // A smart link whose canonicalLink equals the new link is left alone; a different one is
      // deleted before the new link is bound.
      val currentSmart = dao.loadSmartLink(messageLocalId)
      if (currentSmart == null) {
        SmartLinkStorage.bindToMessage(env, messageLocalId, link)
      } else if (currentSmart.canonicalLink != link) {
        dao.deleteLinkByMessageId(messageLocalId)
        SmartLinkStorage.bindToMessage(env, messageLocalId, link)
      }
    }
  }
}
