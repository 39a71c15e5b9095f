/*
 * Collects analytics events, stores them in a local database and uploads them in batches through
 * the network client. All state changes run on one dedicated handler thread: public calls post
 * work to it, and connectivity and authentication updates are delivered on it. A new event either
 * starts a TIME_WINDOW timer (message 0) or, once MAX_EVENTS_PER_REQUEST events are pending,
 * flushes at once. A flush moves events into stored requests in one transaction and sends them
 * while connected. A request row is deleted only after a response, so unsent rows are retried when
 * the network returns.
 */
package com.welmevik.app.analytics

import android.content.Context
import android.os.Build
import android.os.HandlerThread
import android.os.Message
import com.ixdetec.network.IxdetecClient
import com.ixdetec.network.ServerException
import com.ixdetec.network.requests.SendAnalyticsRequest
import com.ixdetec.network.splitBy
import com.welmevik.app.ExecutorHandler
import com.welmevik.app.utils.device.DeviceDetector
import com.zentemex.ixdetec.proto2.PBAnalyticsEvent
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import java.util.UUID
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import sodium.Listener

class Analytics(private val network: IxdetecClient, private val context: Context) {
    private val log: Logger? = LoggerFactory.getLogger(Analytics::class.java);
    private lateinit var handler: ExecutorHandler;
    private var isStopped = false;
    private var userId = 0L
    /**
     * True when no flush timer is pending. checkTimer clears it while message 0 is queued, and the
     * timer message or a forced flush sets it back.
     */
    private var isTimerReady = true
    private var isConnected = false

    private lateinit var db: AnalyticsDaoManager;

    private var connectedListener: Listener? = null;
    private var authenticatedListener: Listener? = null;

    /**
     * Must be called before sendEvent or stop, since both use the lateinit handler. The state
     * setup is itself posted, so it runs on the worker thread ahead of later posted work.
     */
    fun start(startUserId: Long) {
        val thread = HandlerThread("Analytics").apply { start() }
        handler = object : ExecutorHandler(thread.looper) {
            // Exceptions thrown by posted runnables or messages are logged here instead of ending
            // the worker thread.
            override fun dispatchMessage(msg: Message?) {
                try {
                    super.dispatchMessage(msg);
                } catch (ex: Exception) {
                    log?.error("", ex);
                }
            }

            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // Message 0 is the flush timer. It resets the window and sends pending events
                    // only while connected; otherwise they wait for onNetworkAvailable.
                    0 -> {
                        isTimerReady = true;
                        if (isConnected) sendNewEvents(userId);
                    }
                }
            }
        }

        handler.post {
            userId = startUserId;
            isStopped = false
            db = AnalyticsDaoManager(context)

            connectedListener = network.connectedCell.operational().updates().listen(handler) {
                // Only a change from the last known state acts, so repeated equal values do not
                // resend stored requests.
                if (it.value != isConnected) {
                    if (it.value) onNetworkAvailable()
                    else onNetworkUnavailable()
                }
            }
            authenticatedListener = network.authenticatedCell.operational().updates().listen(handler) {
                // A missing auth uid counts as 0, so a logout also reaches onAuth.
                val uid = network.authParams?.uid ?: 0L;
                if (userId != uid) {
                    onAuth(uid)
                }
            }
        }
    }

    fun stop(): Boolean {
        // Returns whether the shutdown was queued; the cleanup itself runs later on the worker
        // thread, after work already posted.
        return handler.post {
            userId = 0L
            isStopped = true
            connectedListener?.unlisten();
            authenticatedListener?.unlisten()
            // Drops the pending timer and queued posts so nothing runs against the closed
            // database.
            handler.removeCallbacksAndMessages(null);
            db.close()
            // quitSafely exists only from API 18; it lets messages already due run before the
            // looper stops.
            if (Build.VERSION.SDK_INT < 18) {
                handler.looper.quit()
            } else {
                handler.looper.quitSafely()
            }
        };
    }

    /**
     * Schedules at most one timer per window. The first event after a flush sends message 0 for
     * 10000 ms later, and further events before it fires add nothing.
     */
    private fun checkTimer() {
        if (isTimerReady) {
            isTimerReady = false
            log?.debug("Timer ready. Delay={}", TIME_WINDOW);
            handler.sendEmptyMessageDelayed(0, TIME_WINDOW);
        }
    }

    private fun isAuthorized(): Boolean = userId != 0L

    fun sendEvent(event: PBAnalyticsEvent.Builder) {
        // The timestamp is set on the caller's thread before posting, so it records when the event
        // happened, not when the worker handles it.
        event.millis_since(System.currentTimeMillis());
        handler.post {
            if (isStopped) return@post;
            log?.debug("New event!");
            db.saveEvent(PersistentEvent(event.build(), userId))
            // The count includes events stored under uid 0. Example: with 9 pending, the 10th
            // makes the count 10, which is not below 10, so the timer is cancelled and the batch
            // is sent now.
            if (db.countEventsByUser(userId) < MAX_EVENTS_PER_REQUEST) {
                checkTimer()
            } else {
                isTimerReady = true;
                handler.removeMessages(0);
                sendNewEvents(userId);
            }
        };
    }

    private fun onNetworkAvailable() {
        log?.debug("onNetworkAvailable");
        isConnected = true
        sendAllEvents()
    }

    private fun onNetworkUnavailable() {
        log?.debug("onNetworkUnavailable");
        isConnected = false
    }

    /**
     * If no timer is pending, stored events are packaged now, while a pending timer keeps them for
     * its window. Then every stored request for this user, old or new, is sent.
     */
    private fun sendAllEvents() {
        if (isTimerReady) {
            makeAnalyticsRequests(userId)
        }
        db.queryRequestsByUser(userId).forEach { sendPersistentRequest(it) }
    }

    /**
     * Requests are created and stored even when offline; sendAllEvents sends them once the network
     * returns.
     */
    private fun sendNewEvents(userId: Long) {
        val persistentRequests = makeAnalyticsRequests(userId)
        if (isConnected) persistentRequests.forEach { sendPersistentRequest(it) };
    }

    /**
     * Reading the events, saving the requests built from them and deleting the events share one
     * transaction. Each event therefore ends up either still pending or inside a stored request,
     * never both.
     */
    private fun makeAnalyticsRequests(userId: Long): List<PersistentRequest> {
        val database = db.db
        database.beginTransaction();
        try {
            return db.queryEventsByUser(userId).let { eventList ->
                eventList.splitBy(MAX_EVENTS_PER_REQUEST).map {
                    // The list is divided by splitBy with MAX_EVENTS_PER_REQUEST, and each part
                    // becomes one stored request with a random UUID.
                    createAnalyticsEvent(userId, it)
                }.toList().also {
                    db.deleteEvents(eventList)
                };
            }.also {
                database.setTransactionSuccessful()
            }
        } finally {
            database.endTransaction();
        }
    }

    private fun sendPersistentRequest(request: PersistentRequest) {
        log?.debug("Sending request uuid={}, uid={}, size={}", request.uuid, request.uid, request.events.size);
        // Device info is added only while the current user id is 0, judged at send time rather
        // than from the request's own uid.
        val devInfo = if (isAuthorized()) null else {
            log?.debug("Add device info.");
            DeviceDetector.buildDevInfoForAuth(context);
        }
        // The callback runs on the worker thread. Reading result rethrows a failed request, which
        // decides below whether the stored row is kept.
        network.request(SendAnalyticsRequest(request.events, request.uuid, devInfo), PBSuccessResponse::class.java).then(handler) {
            try {
                result
                db.removeRequestByUUID(request.uuid)
            } catch (ex: ServerException) {
                // A server error also deletes the request, so a rejected batch is not resent; only
                // other failures leave it stored.
                db.removeRequestByUUID(request.uuid)
            } catch (ex: Exception) {
                // request stays stored and is sent again by sendAllEvents
            }
        }
    }

    private fun createAnalyticsEvent(userId: Long, events: List<PersistentEvent>): PersistentRequest {
        log?.debug("Created analytics event. size={}", events.size);
        val request = PersistentRequest(events.map { it.event }, userId, UUID.randomUUID())
        // Saving before returning lets the request outlive a failed send and be reloaded by
        // queryRequestsByUser.
        db.saveRequest(request)
        return request
    }

    /**
     * Runs on every uid change, including back to 0. If events are pending for the new uid or for
     * uid 0, the timer is cancelled and a flush with uid 0 sends the events stored under uid 0.
     */
    private fun onAuth(userId: Long) {
        log?.debug("Authorized. uid={}", userId);
        this.userId = userId
        if (db.countEventsByUser(userId) > 0) {
            handler.removeMessages(0);
            isTimerReady = true
            sendNewEvents(0);
        }
    }

    companion object {
        /**
         * Flush delay in milliseconds.
         */
        private const val TIME_WINDOW = 10000L;
        /**
         * Pending-event count at which sendEvent flushes without waiting for the timer; also the
         * size given to splitBy.
         */
        private const val MAX_EVENTS_PER_REQUEST = 10
    }
}
