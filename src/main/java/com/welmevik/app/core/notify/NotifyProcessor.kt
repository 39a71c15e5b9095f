/*
 * Common contract for handlers that apply one Wire protobuf notification, with its timestamp,
 * event ID and timeout, to the app's Env.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.squareup.wire.Message

interface NotifyProcessor<NOTIFY_TYPE: Message<*, *>> {
    fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: NOTIFY_TYPE,
        eventId: Long,
        timeout: Long
    )
}
