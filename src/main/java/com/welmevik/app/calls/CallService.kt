/*
 * Wraps an MTService as its delegate and forwards connection, incoming-call and error events to an
 * MTCallServiceDelegate. When the service asks for credentials, the app credentials from
 * callAuthLogic are converted to MTAuthCredentials, and the original object is kept in argument so
 * that a later auth error can invalidate that same set. Outgoing calls are built from a chat or a
 * user selection. An encrypted chat's stamp is attached to the call, and a CallEncryptionDelegate
 * holding the chat's key is installed. The call is then shown through the delegate and started.
 */
package com.welmevik.app.calls

import android.os.Build
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.services.CallAuthCredentials
import evtatro.entities.MTCall
import evtatro.services.MTAuthCredentials
import evtatro.services.MTCallController
import evtatro.services.MTService
import evtatro.services.MTServiceCredentionalsCallback
import evtatro.services.MTServiceDelegate
import org.slf4j.LoggerFactory

class CallService(private val delegate: MTCallServiceDelegate, val appModel: AnyAppModel) : MTServiceDelegate {

    companion object {
        val log = LoggerFactory.getLogger("AnyApp")
    }

    val service = MTService(this)

    override fun serviceConnectionDidEstablished(service: MTService) {
        log.info("Connection did established")
        delegate.callServiceConnectionDidEstablished(this)
    }

    override fun serviceConnectionDidLost(service: MTService) {
        log.info("Lost")
    }

    override fun serviceIncomingCallWithController(service: MTService, callController: MTCallController) {
        delegate.callServiceProcessIncomingCall(this, callController)
    }

    override fun serviceErrorDidOccuried(service: MTService, errorText: String) {
        delegate.callServiceErrorDidOccurred(this, errorText)
    }

    /**
     * Finished incoming calls go to the same handler as new ones.
     */
    override fun serviceIncomingCallWithControllerFinished(service: MTService, callController: MTCallController) {
        delegate.callServiceProcessIncomingCall(this, callController)
    }

    override fun serviceAuthErrorDidOccuried(service: MTService) {
        log.warn("Auth error.")
        // The argument holds the app credentials attached when they were supplied; without it
        // there is nothing to invalidate.
        val credentials = service.serverManager.credentials.argument as? CallAuthCredentials
        if (credentials != null) {
            log.info("Resetting credentials...")
            appModel.promise { env ->
                env.callAuthLogic.invalidateAuthCredentials(credentials)
                log.info("Credentials invalidated.")
            }
        }
    }

    override fun serviceDidRequestCredentialsWithCallback(service: MTService, cb: MTServiceCredentionalsCallback) {
        log.info("Credentials requested")
        appModel.promiseFlatten { env ->
            env.callAuthLogic.requestAuthCredentials()
        }.then(appModel.executor) { completed ->
            try {
                // Any exception while reading or converting the result answers the callback with
                // null, so the callback is answered on both paths.
                val credentials = completed.result
                val convertedCredentials = MTAuthCredentials(credentials.userId,
                        credentials.deviceId,
                        Build.MODEL,
                        credentials.sessionToken,
                        credentials.sessionCounter,
                        credentials.server.host,
                        credentials.server.port)
                log.debug("User: {} / {} @ {}:{}", convertedCredentials.uid, convertedCredentials.deviceId, convertedCredentials.host, convertedCredentials.port)
                // Kept so serviceAuthErrorDidOccuried can invalidate exactly these credentials.
                convertedCredentials.argument = credentials
                cb.apply(convertedCredentials)
            } catch (e: Exception) {
                log.error("", e)
                cb.apply(null)
            }
        }
    }

    fun startCallForChat(chat: ChatModel?, selectedUsers: List<UserModel>) {
        val currentUserId = appModel.userId

        // Checked before any call is built, so nothing is created while disconnected.
        if (!service.connected) {
            throw CallServiceNotConnected()
        }

        val uids = ArrayList<Long?>()
        // A private chat calls only its remote peer, and selectedUsers is ignored.
        if (chat?.isPrivate == true) {
            // Private call
            uids.add(chat.vo.remoteId)
        } else {
            // A group chat with no selection calls every other member. Otherwise the selection
            // minus the current user is used, which also covers a null chat.
            if (chat != null && selectedUsers.isEmpty()) {
                for (uid in chat.memberUserIds) {
                    if (uid.toLong() != currentUserId) {
                        uids.add(uid.toLong())
                    }
                }
            } else {
                for (user in selectedUsers) {
                    if (user.id != currentUserId) {
                        uids.add(user.id)
                    }
                }
            }
        }
        // The group id stays 0 for private chats, for no chat, and for a chat without a remote id.
        var groupId = 0L
        if (chat != null && !chat.isPrivate) {
            groupId = if (chat.vo.remoteId != null) {
                chat.vo.remoteId!!
            } else {
                0L
            }
        }

        val call = MTCall(uids, currentUserId, groupId)
        if ((chat != null) && chat.isEncrypted) {
            call.encryptionKeyId = chat.encryptionStamp
        }
        val callController = service.makeCall(call)!!

        val password = chat?.encryptionKey?.key

        // With a null password, calls carrying a key id report that they cannot be decrypted.
        callController.encryptionDelegate = CallEncryptionDelegate(password)

        // The controller is handed to the delegate before makeCall starts the call.
        delegate.callServicePresentOutgoingCall(this, callController)
        callController.makeCall()
    }

    fun inviteUsersToCall(callId: Long, users: List<UserModel>) {
        val callController = service.allCalls()
                .find { it.call.callId == callId }!!
        val oldUids = callController.call.uidsArray
        // Users already in the call are skipped; with old uids [1, 2] and users 2 and 3, only 3 is
        // invited.
        val newUids = users.asSequence()
                .map { it.id }
                .filter { !oldUids.contains(it) }
        callController.inviteToCall(newUids.toList())
    }


    fun invalidate() {
        service.invalidateCredentials()
    }

}
