/*
 * Holds an event, its owner uid and its row id, 0 until read back.
 */
package com.welmevik.app.analytics

import com.zentemex.ixdetec.proto2.PBAnalyticsEvent

class PersistentEvent(val event: PBAnalyticsEvent, val uid: Long, val id: Long = 0L)
