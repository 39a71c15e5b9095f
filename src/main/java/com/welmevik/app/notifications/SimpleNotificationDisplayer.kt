/*
 * Lets the controller post, hide and track one notification per event, compared to lastSeen by
 * eventId.
 */
package com.welmevik.app.notifications

import com.welmevik.app.BaseActivity

internal interface SimpleNotificationDisplayer {

    val eventId: Long
    var isActive: Boolean

    fun showInternalNotify(center: NotificationCenter, activity: BaseActivity)

    fun showSystemNotify(center: NotificationCenter)

    fun hideSystemNotify(center: NotificationCenter)
}
