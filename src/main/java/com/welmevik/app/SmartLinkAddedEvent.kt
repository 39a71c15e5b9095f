/*
 * Pairs a possibly null SmartLinkProto with a message local id, and exposes that id as the
 * Identifiable id.
 */
package com.welmevik.app

import com.welmevik.app.utils.Identifiable
import com.welmevik.proto.SmartLinkProto

class SmartLinkAddedEvent(private val messageLocalId: Long, val smartLink: SmartLinkProto?): Identifiable {
    override val id: Long
        get() = messageLocalId
}
