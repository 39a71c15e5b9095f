/*
 * Bundles a list of analytics events with a user id and a UUID.
 */
package com.welmevik.app.analytics

import com.zentemex.ixdetec.proto2.PBAnalyticsEvent
import java.util.UUID

class PersistentRequest(val events: List<PBAnalyticsEvent>, val uid: Long, val uuid: UUID)
