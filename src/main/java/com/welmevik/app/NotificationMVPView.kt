/*
 * Gives MVP views a default way to show an error: each overload builds a UI-error
 * InAppNotification from the view's activity and pushes it onto appNotificationsQueue.
 */
package com.welmevik.app

import com.welmevik.app.ui.mvp.ContextMVPView
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.app.ui.notification.InAppNotificationsQueue

interface NotificationMVPView : ContextMVPView {

    val appNotificationsQueue: InAppNotificationsQueue

    fun showSimpleError(textRes: Int) {
        val notification = InAppNotification.newUiError(viewContext.activity, textRes)
        appNotificationsQueue.push(notification)
    }

    /**
     * Same path as the resource-id overload, for text that is already resolved.
     */
    fun showSimpleError(text: CharSequence) {
        val notification = InAppNotification.newUiError(viewContext.activity, text)
        appNotificationsQueue.push(notification)
    }

}
