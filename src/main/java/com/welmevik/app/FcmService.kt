/*
 * Passes Firebase messaging callbacks on to AnyService: a new token sends the value 3, and each
 * received message is forwarded unchanged with the application.
 */
package com.welmevik.app

import com.welmevik.app.services.AnyService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FcmService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        AnyService.send(application, 3)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AnyService.onMessageReceived(application, remoteMessage)
    }
}
