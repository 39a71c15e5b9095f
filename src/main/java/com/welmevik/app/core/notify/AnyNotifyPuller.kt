/*
 * Pulls server notifications in a loop while the account is authenticated, decodes each one by its
 * type, and hands it to a matching processor, keeping its progress in per-user preferences. start
 * listens to the server's authenticated cell and launches the async pulling loop the first time
 * authentication turns true with no loop already active. Each pull sends the last processed, last
 * pushed and last seen notify IDs. The stored push and seen IDs only ever move forward, and the
 * processed ID advances after each message. Push-delivered messages and last-seen values come in
 * through the two GCM methods and follow the same forward-only ID rules.
 */
package com.welmevik.app.core.notify

import android.os.Handler
import android.os.SystemClock
import com.ixdetec.network.DisconnectedException
import com.ixdetec.network.requests.PullNotificationsRequest
import com.welmevik.app.Env
import com.welmevik.app.ExecutorHandler
import com.welmevik.utils.delay
import com.welmevik.utils.toBufferedSource
import com.zentemex.ixdetec.proto2.PBBaseMessage
import com.zentemex.ixdetec.proto2.PBCallEventNotify
import com.zentemex.ixdetec.proto2.PBChatActivityUpdatedNotify
import com.zentemex.ixdetec.proto2.PBChatDeletedNotify
import com.zentemex.ixdetec.proto2.PBChatHistoryCleanedNotify
import com.zentemex.ixdetec.proto2.PBChatUnreadNotify
import com.zentemex.ixdetec.proto2.PBClientResetedNotify
import com.zentemex.ixdetec.proto2.PBContactsSeenNotify
import com.zentemex.ixdetec.proto2.PBDeviceAuthorizedNotify
import com.zentemex.ixdetec.proto2.PBDeviceLeftQuarantineNotify
import com.zentemex.ixdetec.proto2.PBEnterChatEncryptionNotify
import com.zentemex.ixdetec.proto2.PBGroupProfileUpdatedNotify
import com.zentemex.ixdetec.proto2.PBMessageDeletedNotify
import com.zentemex.ixdetec.proto2.PBMessageEditedNotify
import com.zentemex.ixdetec.proto2.PBMessageReadNotify
import com.zentemex.ixdetec.proto2.PBMessageReceivedNotify
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBNewGroupNotify
import com.zentemex.ixdetec.proto2.PBNewMessageNotify
import com.zentemex.ixdetec.proto2.PBPropertyListUpdatedNotify
import com.zentemex.ixdetec.proto2.PBPullNotificationsResponse
import com.zentemex.ixdetec.proto2.PBResetGroupNotificationPropertiesNotify
import com.zentemex.ixdetec.proto2.PBUserDeletedNotify
import com.zentemex.ixdetec.proto2.PBUserListUpdatedNotify
import com.zentemex.ixdetec.proto2.PBUserProfileUpdatedNotify
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import org.slf4j.Logger
import sodium.Listener

/**
 * The given handler is used only for its looper, which backs the ExecutorHandler that auth
 * callbacks, awaited requests and retry delays are dispatched on.
 */
internal class AnyNotifyPuller(private val env: Env, handler: Handler) {
    private val logger: Logger? = null

    /**
     * Holds the three notify IDs for this user: last processed, last pushed and last seen.
     */
    val prefs = NotificationPreferences(env.context, env.userId)
    private val handler = ExecutorHandler(handler.looper)
    /**
     * isRunning is toggled by start and stop, isAuthenticated mirrors the latest cell value, and
     * isPullingStarted keeps a second loop from starting while one is active.
     */
    private var isRunning = false
    private var isAuthenticated = false
    private var isPullingStarted = false
    private var authListener: Listener? = null

    /**
     * Does nothing while already running, so repeated calls do not register a second listener.
     */
    fun start() {
        if (isRunning) return
        logger?.debug("Starting. With last notify Id: {}", prefs.getLastProcessedNID())
        isRunning = true
        // The listener is kept so that stop can unregister it, and each true value with no active
        // loop starts a new one.
        authListener = env.server.authenticatedCell.listen(handler) {
            isAuthenticated = it.value
            if (isAuthenticated && !isPullingStarted) {
                isPullingStarted = true
                startPullingLoop()
            }
        }
    }

    /**
     * This does not cancel a pull in flight: its response is still processed, and the loop ends at
     * its next isRunning check.
     */
    fun stop() {
        authListener?.unlisten()
        isRunning = false
    }

    /**
     * Repeats pull, update IDs, process until stopped, unauthenticated or disconnected, and always
     * restarts from the stored processed ID.
     */
    private fun startPullingLoop() = Promise.async {
        val notificationCenter = env.userContextManager.currentUserContext?.notificationCenter

        var firstAttempt = true

        while (isRunning && isAuthenticated) {
            // The last-seen mode is requested only on the loop's first pull, and only when the
            // notification center reports pending notifications.
            val useLastSeen = firstAttempt && notificationCenter?.hasPendingNotifications == true

            val request = PullNotificationsRequest(prefs.getLastProcessedNID(), useLastSeen, prefs.getLastPushNID(), prefs.getLastSeenNID())

            try {
                val response = env.server.request(request, PBPullNotificationsResponse::class.java).await(handler)

                val builder = response.message
                // Falls back to 3000 ms when the server sends no push timeout. The value is passed
                // to every processor for this batch.
                val timeout = builder.pushNotificationsTimeout ?: 3000L

                // Update last push ID
                val newLastPush = builder.lastPushedNid
                // This is a forward-only update. For example, if 40 is stored and the server
                // reports 35, 40 is kept.
                synchronized("lastPushNID") {
                    if (prefs.getLastPushNID() < newLastPush) {
                        prefs.setLastPushNID(newLastPush)
                    }
                }

                // Update last seen ID
                val newLastSeen = builder.lastSeenNid
                synchronized("lastSeenNID") {
                    if (prefs.getLastSeenNID() < newLastSeen) {
                        prefs.setLastSeenNID(newLastSeen)
                        // The notification center is told only when the seen ID actually advances,
                        // not on every pull.
                        notificationCenter?.onNewLastSeenReceived(newLastSeen)
                    }
                }

                // resume runs only after a successful first pull. If that pull fails, firstAttempt
                // is already false on the retry, so resume is not reached from this loop.
                if (useLastSeen) {
                    notificationCenter?.resume()
                }

                val messages = builder.notify
                logger?.debug("Incoming notifications: {}", messages.size)

                val start = SystemClock.elapsedRealtime()
                // Messages are handled in the order the server sent them. A failing one is logged
                // and skipped, not retried.
                messages.forEach { msg ->
                    try {
                        process(env, msg, timeout)
                    }
                    catch (e: Exception) {
                        logger?.error("Error processing notify.", e)
                    }
                    // Runs even when processing threw, so the next pull starts after this message.
                    // If a batch is interrupted, it resumes after the last handled message.
                    prefs.setLastProcessedNID(msg.id)
                }

                logger?.run {
                    val count = messages.size
                    // Batches larger than 10 report their rate. For example, 20 messages in 400 ms
                    // gives 20 * 1000 / 400 = 50 messages per second.
                    if (count > 10) {
                        val elapsed = SystemClock.elapsedRealtime() - start
                        debug("Processed $count messages in $elapsed msec (${count * 1000 / elapsed} mps)")
                    }
                }
            }
            catch (e: DisconnectedException) {
                // A disconnect ends the loop without delay. A later authentication event can start
                // a new loop because isPullingStarted is cleared below.
                break
            }
            catch (e: Exception) {
                logger?.error("Got error status for pulling.", e)
                if (isAuthenticated) {
                    // Waits a random 1500 to 2000 ms before retrying. The wait is skipped once
                    // authentication is lost, and the while check then ends the loop.
                    val delay = (500 * Math.random()).toLong() + 1500
                    handler.delay(delay)
                }
            }

            // Cleared after every iteration, whether it succeeded or failed.
            firstAttempt = false
        }

        // Lets the auth listener start a fresh loop on the next true value.
        isPullingStarted = false
    }

    /**
     * @param src message that came from the server.
     * @param timeout push notifications timeout in ms.
     */
    private fun process(env: Env, src: PBBaseMessage, timeout: Long) = when (src.type) {
        // Maps each wire type value to its processor and message class. Any other type throws,
        // which the loop catches and logs while still advancing the processed ID.
        PBMessageType.ContactsSeenNotify.value                          -> process(env, src, ContactsSeenNotifyProcessor, PBContactsSeenNotify::class.java, timeout)
        PBMessageType.MessageDeletedNotify.value                        -> process(env, src, MessageDeleteNotifyProcessor, PBMessageDeletedNotify::class.java, timeout)
        PBMessageType.ResetGroupNotificationPropertiesNotify.value      -> process(env, src, ResetGroupNotificationPropertiesNotifyProcessor, PBResetGroupNotificationPropertiesNotify::class.java, timeout)
        PBMessageType.ClientResetedNotify.value                         -> process(env, src, ClientResetedNotifyProcessor, PBClientResetedNotify::class.java, timeout)
        PBMessageType.NewMessageNotify.value                            -> process(env, src, NewMessageNotifyProcessor, PBNewMessageNotify::class.java, timeout)
        PBMessageType.MessageReadNotify.value                           -> process(env, src, MessageReadNotifyProcessor, PBMessageReadNotify::class.java, timeout)
        PBMessageType.MessageReceivedNotify.value                       -> process(env, src, MessageReceivedNotifyProcessor, PBMessageReceivedNotify::class.java, timeout)
        PBMessageType.NewGroupNotify.value                              -> process(env, src, NewGroupNotifyProcessor, PBNewGroupNotify::class.java, timeout)
        PBMessageType.UserProfileUpdatedNotify.value                    -> process(env, src, UserProfileUpdatedNotifyProcessor, PBUserProfileUpdatedNotify::class.java, timeout)
        PBMessageType.GroupProfileUpdatedNotify.value                   -> process(env, src, GroupProfileUpdatedNotifyProcessor, PBGroupProfileUpdatedNotify::class.java, timeout)
        PBMessageType.UserDeletedNotify.value                           -> process(env, src, UserDeletedNotifyProcessor, PBUserDeletedNotify::class.java, timeout)
        PBMessageType.UserListUpdatedNotify.value                       -> process(env, src, UserListUpdatedNotifyProcessor, PBUserListUpdatedNotify::class.java, timeout)
        PBMessageType.ChatDeletedNotify.value                           -> process(env, src, ChatDeletedNotifyProcessor, PBChatDeletedNotify::class.java, timeout)
        PBMessageType.ChatHistoryCleanedNotify.value                    -> process(env, src, ChatHistoryCleanedNotifyProcessor, PBChatHistoryCleanedNotify::class.java, timeout)
        PBMessageType.ChatActivityUpdatedNotify.value                   -> process(env, src, ChatActivityNotifyProcessor, PBChatActivityUpdatedNotify::class.java, timeout)
        PBMessageType.PropertyListUpdatedNotify.value                   -> process(env, src, PropertyListUpdatedNotifyProcessor, PBPropertyListUpdatedNotify::class.java, timeout)
        PBMessageType.DeviceAuthorizedNotify.value                      -> process(env, src, DeviceAuthorizedNotifyProcessor, PBDeviceAuthorizedNotify::class.java, timeout)
        PBMessageType.DeviceLeftQuarantineNotify.value                  -> process(env, src, DeviceLeftQuarantineNotifyProcessor, PBDeviceLeftQuarantineNotify::class.java, timeout)
        PBMessageType.ChatUnreadNotify.value                            -> process(env, src, ChatUnreadNotifyProcessor, PBChatUnreadNotify::class.java, timeout)
        PBMessageType.EnterChatEncryptionNotify.value                   -> process(env, src, EnterChatEncryptionNotifyProcessor, PBEnterChatEncryptionNotify::class.java, timeout)
        PBMessageType.CallEventNotify.value                             -> process(env, src, CallNotifyProcessor, PBCallEventNotify::class.java, timeout)
        PBMessageType.MessageEditedNotify.value                         -> process(env, src, MessageEditedNotifyProcessor, PBMessageEditedNotify::class.java, timeout)
        else -> throw RuntimeException("Not implemented notify ${src.type}!")
    }

    /**
     * Uses a fixed 1000 ms timeout. If processing throws, the push ID is not updated, and a
     * message without an id leaves it unchanged.
     */
    fun processMessageFromGCM(env: Env, src: PBBaseMessage) {
        process(env, src, 1000)
        // Update last push ID
        src.id?.let { newLastPush ->
            synchronized("lastPushNID") {
                if (prefs.getLastPushNID() < newLastPush) {
                    prefs.setLastPushNID(newLastPush)
                }
            }
        }
    }

    /**
     * Uses the same forward-only rule and lock name as the pulling loop.
     */
    fun processLastSeenFromGCM(newLastSeen: Long) {
        // Update last seen ID
        synchronized("lastSeenNID") {
            if (prefs.getLastSeenNID() < newLastSeen) {
                prefs.setLastSeenNID(newLastSeen)
                env.userContextManager.currentUserContext?.notificationCenter?.onNewLastSeenReceived(newLastSeen)
            }
        }
    }

    /**
     * The reified type parameter supplies the message class, so callers pass only the processor.
     */
    private inline fun <reified M: Message<*, *>> process(env: Env, src: PBBaseMessage, processor: NotifyProcessor<in M>, timeout: Long) {
        process(env, src, processor, M::class.java, timeout)
    }

    /**
     * Decodes the payload bytes with Wire's adapter for the class. A null message, ctime or id
     * throws here before the processor runs.
     */
    private fun <M: Message<*, *>> process(env: Env, src: PBBaseMessage, processor: NotifyProcessor<in M>, messageClass: Class<M>, timeout: Long) {
        val message = ProtoAdapter.get(messageClass).decode(src.message!!.toBufferedSource())
        logger?.debug("{}: {}", src.id, message)
        processor.process(env, src.ctime!!, message, src.id!!, timeout)
    }
}
