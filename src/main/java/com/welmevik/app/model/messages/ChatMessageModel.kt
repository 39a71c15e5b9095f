/*
 * Wraps one ChatMessageVo as a message model and exposes read-only views of its fields. The
 * companion factory picks a subclass from vo.type, and the env-taking overloads also run
 * initialize. Each instance subscribes at construction to DAO events for its own id. update swaps
 * in the new vo, dispatches UPDATED and posts MessageDateChangedEvent when sortDate changed, which
 * ChatFlowModel uses to re-sort its map. Equality and hashing use vo.id only.
 */
package com.welmevik.app.model.messages

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.Env
import com.welmevik.app.MessageDateChangedEvent
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.ModelEventDispatcher
import com.welmevik.app.model.NewEventDispatcher
import com.eltebex.promise.Promise

open class ChatMessageModel(var vo: ChatMessageVo, appModel: AnyAppModel) : ModelEventDispatcher<ChatMessageModel, ChatMessageModel.Events>(appModel) {

    companion object {

        /**
         * Builds and initializes each vo in turn, keeping input order.
         */
        fun toModel(appModel: AnyAppModel, env: Env, messages: List<ChatMessageVo>): List<ChatMessageModel> {
            return messages.map { dao -> toModel(appModel, env, dao) }
        }

        /**
         * For example, type 6 or 7 yields EncryptionKeyMessageModel, type 9 yields the base class
         * and any unlisted type falls back to TextMessageModel. No initialize call is made here.
         */
        fun toModel(appModel: AnyAppModel, vo: ChatMessageVo): ChatMessageModel {
            val model = when (vo.type) {
                3 -> TitleChangedMessageModel(vo, appModel)

                4,
                5 -> CreatorMessageModel(vo, appModel)

                6,
                7 -> EncryptionKeyMessageModel(vo, appModel)

                9 -> ChatMessageModel(vo, appModel)

                10 -> CallMessageModel(vo, appModel)

                else -> TextMessageModel(vo, appModel)
            }
            return model
        }

        /**
         * Calls initialize synchronously with env, so it belongs inside a promise block where env
         * is supplied.
         */
        fun toModel(appModel: AnyAppModel, env: Env, vo: ChatMessageVo): ChatMessageModel {
            val model = toModel(appModel, vo)
            model.initialize(env)
            return model
        }

        /**
         * The !! throws inside the promise block when no row matches messageLocalId.
         */
        fun requestMessage(appModel: AnyAppModel, messageLocalId: Long): Promise<ChatMessageModel> {
            return appModel.promise { env ->
                val vo = env.database.managers.messages.getByLocalId(messageLocalId)
                toModel(appModel, env, vo!!)
            }
        }
    }

    enum class Events {
        UPDATED
    }

    /**
     * A vo without an id maps to -1, which is also the id used to subscribe in init.
     */
    val id: Long
        get() = vo.id ?: -1L

    val remoteId: Long
        get() = vo.remoteId ?: -1L

    val replyMessageId: Long?
        get() = vo.replyMessageId

    val type: Int
        get() = vo.type

    val creatorUserId: Long?
        get() = vo.creatorId

    val text: String?
        get() = vo.content

    /**
     * True only when there is no plaintext content and an encryption stamp hash is present.
     */
    open val isEncrypted: Boolean
        get() = vo.content == null && vo.encryptionStampHash != null

    val status: Int
        get() = vo.status

    val syncStatus: Int
        get() = vo.syncStatus

    // An alien message stays in status 3 until it is read (status 4).
    val isUnread: Boolean
        get() = vo.status == 3

    val chatLocalId: Long
        get() = vo.chatLocalId

    val eventTime: Long
        get() = vo.sortDate

    val isMeCreator: Boolean
        get() {
            val creatorId = vo.creatorId
            val userId = appModel.userId
            // A null creatorId yields false whatever the user id.
            return (creatorId != null && creatorId == userId)
        }

    val isMyMessage: Boolean
        get() {
            return vo.type == 1
        }

    val isDeleted: Boolean
        get() {
            return vo.isDeleted
        }

    /**
     * Only the last event of a batch is applied, since later events supersede earlier ones.
     */
    private val listener = { messages: List<ChatMessageDaoEvent> ->
        update(messages.last().message)
    }

    init {
        appModel.eventDispatcher.listen(ChatMessageDaoEvent::class.java, id, NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, listener)
    }

    open fun initialize(env: Env) {

    }

    open fun update(chatEvent: ChatMessageVo) {
        // Compared before vo is replaced, because afterwards the old sortDate is gone.
        val changed = vo.sortDate != chatEvent.sortDate
        vo = chatEvent

        dispatchEvent(Events.UPDATED)

        if (changed) {
            // Posted only on a date change, so that flow models re-insert and re-sort the entry.
            appModel.eventDispatcher.post(MessageDateChangedEvent(vo))
        }
    }

    override fun toString(): String {
        return "Message(${id})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessageModel) return false

        // Two models whose vo ids are both null compare equal. hashCode uses the same field, so
        // the two stay consistent.
        return vo.id == other.vo.id
    }

    override fun hashCode(): Int {
        return (vo.id.hashCode())
    }
}
