package com.welmevik.app.model.attach

import com.ixdetec.dao.AttachVo
import com.welmevik.app.core.dao.event.AttachDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.ModelEventDispatcher
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.user.UserModelStorage
import com.welmevik.app.utils.EncryptedUrlHelper
import sodium.Cell

/**
 * An attachment as the screens show it. Its state follows vo.syncStatus, which the uploader, the
 * downloader and the attach manager keep in the database: 1 uploading, 2 in sync with the server
 * (sent, or received and not downloaded), 3 upload failed, 4 upload cancelled, 5 downloading,
 * 6 downloaded, 7 download failed; a new local attach has none. Every save of a stored attach
 * replaces vo here and dispatches UPDATED.
 */
class AttachModel(vo: AttachVo, appModel: AnyAppModel) :
    ModelEventDispatcher<AttachModel, AttachModel.Event>(appModel) {

    enum class Event {
        UPDATED
    }

    var vo: AttachVo = vo

    /**
     * Only the last event of a batch is applied, since each one carries the whole vo. Deletions
     * are left to the message model, which drops the attach.
     */
    private val listener: (List<AttachDaoEvent>) -> Unit = { events ->
        val event = events.last()
        if (event.type != DaoEvent.Type.DELETED) {
            this.vo = event.attach
            dispatchEvent(Event.UPDATED)
        }
    }

    init {
        // An attach that is not stored yet (a share or forward preview) has no id to listen to.
        vo.id?.let {
            appModel.eventDispatcher.listen(AttachDaoEvent::class.java, it, NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, listener)
        }
    }

    /**
     * -1 while the attach is not stored.
     */
    val id: Long
        get() = vo.id ?: -1L

    val messageId: Long
        get() = vo.messageId

    val syncStatus: Int?
        get() = vo.syncStatus

    val downloadId: Long?
        get() = vo.downloadId

    val caption: String?
        get() = vo.caption

    /**
     * The local file, once uploaded from or downloaded to this device.
     */
    val localURL: String?
        get() = vo.localUri

    val thumbnailUri: String?
        get() = EncryptedUrlHelper.getThumbUrl(vo)

    /**
     * The best image at hand: the local file, the local thumbnail, then the remote ones.
     */
    val displayUri: String?
        get() = EncryptedUrlHelper.getImageUrl(vo)

    /**
     * The stored duration is in whole seconds; 0 when unknown.
     */
    val durationMs: Int
        get() = (vo.duration ?: 0) * 1000

    val isMy: Boolean
        get() = vo.userId == appModel.userId

    /**
     * The user who sent the attach; null until that user is loaded.
     */
    val userModelCell: Cell<UserModel?> by lazy { UserModelStorage.userModelCell(appModel, vo.userId) }

    val isUploading: Boolean
        get() = vo.syncStatus == 1

    private val hasLocalFile: Boolean
        get() = !vo.localUri.isNullOrEmpty()

    /**
     * A location keeps its map image as the thumbnail; every other attach has its content url.
     */
    private val hasRemoteContent: Boolean
        get() = if (vo.mediaType == 5) !vo.cryptedThumbRemoteUrl.isNullOrEmpty()
                else !vo.cryptedContentRemoteUrl.isNullOrEmpty()

    /**
     * Forwarding sends the server copy again, or uploads the local file when there is none.
     */
    val isForwardEnabled: Boolean
        get() = hasRemoteContent || hasLocalFile

    /**
     * Saving copies the local file into the picture gallery, so only a downloaded picture can be
     * saved.
     */
    val isSaveEnabled: Boolean
        get() = vo.mediaType == 1 && hasLocalFile

    val isShareEnabled: Boolean
        get() = hasLocalFile

    /**
     * A new, unstored attach with the same content, to be sent in another message. An attach the
     * server already has keeps its remote urls and key and is not uploaded again; any other one
     * is uploaded again from the local file. Download state and message binding are not copied.
     */
    fun makeForwardCopy(): AttachModel {
        val src = vo
        val uploaded = hasRemoteContent
        val copy = AttachVo().apply {
            type = 2
            mediaType = src.mediaType
            syncStatus = if (uploaded) 2 else null
            encryptionKey = src.encryptionKey
            localUri = src.localUri
            cryptedContentRemoteUrl = src.cryptedContentRemoteUrl
            thumbLocalUri = src.thumbLocalUri
            cryptedThumbRemoteUrl = src.cryptedThumbRemoteUrl
            duration = src.duration
            mapLongitude = src.mapLongitude
            mapLatitude = src.mapLatitude
            address = src.address
            caption = src.caption
            mime = src.mime
            width = src.width
            height = src.height
            size = src.size
        }
        return AttachModel(copy, appModel)
    }

    /**
     * Stored attaches are equal by id, so a model rebuilt for the same row matches the old one.
     * An unstored attach equals only itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachModel) return false
        val id = vo.id
        return id != null && id == other.vo.id
    }

    override fun hashCode(): Int = vo.id?.hashCode() ?: System.identityHashCode(this)

    override fun toString(): String = "Attach(${vo.id})"
}
