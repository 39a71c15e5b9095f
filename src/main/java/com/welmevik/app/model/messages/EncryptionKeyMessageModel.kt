/*
 * Message model for a shared encryption key, found by the hex form of the message's stamp hash.
 * The key comes from the database in initialize, or from a later NewKeyAddedEvent heard by the
 * listener registered at construction. When the listener sets the key, it dispatches UPDATED.
 */
package com.welmevik.app.model.messages

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.Env
import com.welmevik.app.NewKeyAddedEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.utils.toHex

class EncryptionKeyMessageModel(vo: ChatMessageVo, appModel: AnyAppModel)
    : CreatorMessageModel(vo, appModel) {

    var stampHashHEX: String? = vo.encryptionStampHash?.let { it.toHex() }

    var key: String? = null

    private val listener = { events: List<NewKeyAddedEvent> ->
        val newEvent = events.lastOrNull { it.key.key != null && it.key.stampHash == stampHashHEX }

        if (newEvent != null) {
            key = newEvent.key.key
            dispatchEvent(Events.UPDATED)
        }

        Unit
    }


    init {
        appModel.eventDispatcher.listen(NewKeyAddedEvent::class.java, 0, NewEventDispatcher.ANY_PROVIDER, listener)
    }

    override fun initialize(env: Env) {
        super.initialize(env)

        if (key == null) {
           key = stampHashHEX?.let { env.database.managers.encryptionKeys.find(it)?.key }
        }
    }

}
