/*
 * Carries an optional notification tag and type, which default to null and 0.
 */
package com.welmevik.app

class RemoveNotificationsEvent(
    val tag: String? = null,
    val notificationType: Int = 0
)
