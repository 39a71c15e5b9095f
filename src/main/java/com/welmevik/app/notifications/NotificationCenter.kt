/*
 * Coordinates app notifications by fanning lifecycle calls out to a set of per-kind controllers
 * and tracking the highest seen notification id that they share. start loads the stored last-seen
 * id and then starts each controller, and finish cancels every system notification, stops
 * visibility tracking and finishes the controllers. A show pass runs either at once or after a
 * delay through the main-looper handler, and a pending delayed pass is dropped when the main UI
 * becomes visible, at which point controllers get onMainUIShow instead. Last-seen and last-push
 * ids only move forward; they are stored in preferences and reported to the server. The companion
 * holds helpers for channel setup, avatar loading and notification defaults.
 */
package com.welmevik.app.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.Env
import com.welmevik.app.ExecutorHandler
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.AppSettingsModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.UILOptions
import com.welmevik.app.utils.getRawUri
import com.ixdetec.network.requests.SetLastPushNotificationRequest
import com.ixdetec.network.requests.SetLastSeenNotificationRequest
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.eltebex.promise.Promise
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import java.util.concurrent.CancellationException
import org.slf4j.Logger
import sodium.Event

class NotificationCenter(val appModel: AnyAppModel) {
    val log: Logger? = null

    /**
     * Mirrors the app-wide UI visibility signal and is set only by visibleListener, then reset to
     * false in finish; it decides whether scheduleShow runs at once and which sound
     * getSystemNotificationSound picks.
     */
    var isUiVisible: Boolean = false
        private set

    /**
     * Only the message, call and simple controllers are consulted; the secret-chat and
     * chat-profile controllers never make this true.
     */
    val hasPendingNotifications: Boolean
        get() = messageController.hasPending || callController.hasPending || simpleController.hasPending

    /**
     * Highest notification id known to be seen; it is loaded from prefs in start and afterwards
     * only increases.
     */
    var lastSeen: Long = 0
        private set

    /**
     * Started and finished with the others, but left out of the show, onMainUIShow and
     * onLastSeenChanged fan-outs.
     */
    internal val secretChatController = SecretChatController(this)
    val messageController = MessageNotificationController(this)
    private val callController: NotificationController = CallNotificationController(this)
    private val updateChatProfileController: NotificationController =
        UpdateChatProfileNotificationController(this)
    private val simpleController: NotificationController = SimpleNotificationController(this)

    /**
     * Everything posted here runs on the main thread, including delayed shows, visibility events
     * and the lastSeen update in onNewLastSeenReceived.
     */
    val handler: ExecutorHandler = ExecutorHandler(Looper.getMainLooper())
    /**
     * A single Runnable instance is kept so removeCallbacks can find and cancel a pending delayed
     * show.
     */
    private val showEvent = Runnable { this.resumeNotifications() }

    /**
     * Subscribes once, at construction, with delivery on handler; since it is never recreated,
     * visibility tracking stays off after finish on this instance.
     */
    private val visibleListener =
        AppInstance.instance.isUIVisible.listen(handler) { event: Event<Boolean> ->
            val visible = event.value

            // Acts only on real transitions. Becoming visible drops any delayed show and lets
            // controllers react to the UI instead, while becoming hidden just records the flag.
            if (isUiVisible != visible) {
                isUiVisible = visible

                if (visible) {
                    cancelSchedule()
                    messageController.onMainUIShow()
                    simpleController.onMainUIShow()
                    callController.onMainUIShow()
                }
            }
        }

    fun start(env: Env) {
        // The stored id is loaded before any controller is started.
        lastSeen = env.notifyPuller.prefs.getLastSeenNID()

        secretChatController.start()
        messageController.start(env)
        simpleController.start(env)
        callController.start(env)
        updateChatProfileController.start(env)
    }

    fun finish() {
        val context = appModel.context

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app has posted, not only those created by the
        // controllers.
        manager.cancelAll()

        visibleListener.unlisten()

        isUiVisible = false

        secretChatController.finish()
        messageController.finish()
        callController.finish()
        simpleController.finish()
        updateChatProfileController.finish()
    }

    /**
     * Any earlier pending show is removed first, so only the latest request counts. For example, a
     * delay of 30 ms, or any delay while the UI is visible, runs the show synchronously on the
     * caller's thread, while 2000 posts showEvent to run 2 s later.
     */
    fun scheduleShow(delay: Long) {
        handler.removeCallbacks(showEvent)

        if (isUiVisible || delay < 50) {
            resumeNotifications()
        } else {
            handler.postDelayed(showEvent, delay)
            log?.debug("Scheduled show after {} (isMainUiVisible: {})", delay, isUiVisible)
        }
    }

    private fun cancelSchedule() {
        handler.removeCallbacks(showEvent)
        log?.debug("Schedule cancelled.")
    }

    /**
     * Returns whether the update was queued, not whether lastSeen changed. The comparison happens
     * later on the main thread, so stale or equal ids are ignored there. Unlike moveLastSeen,
     * nothing is stored or sent to the server.
     */
    fun onNewLastSeenReceived(newLastSeen: Long): Boolean {
        return handler.post {
            if (lastSeen < newLastSeen) {
                lastSeen = newLastSeen
                log?.debug("New lastSeen: {}", newLastSeen)

                messageController.onLastSeenChanged()
                simpleController.onLastSeenChanged()
                callController.onLastSeenChanged()
                updateChatProfileController.onLastSeenChanged()
            }
        }
    }

    /**
     * When the UI is visible, the common sound plays only if internal sounds are enabled,
     * otherwise the result is null, and isPrivate is ignored. When the UI is hidden, the sound is
     * chosen by chat type.
     */
    fun getSystemNotificationSound(isPrivate: Boolean): Uri? {
        return if (isUiVisible)
            if (appModel.notificationSettings.sample.enableInternalSounds)
                Sound.getCommonSoundUri(appModel)
            else
                null
        else
            Sound.getSoundUriByChatType(appModel, isPrivate)
    }

    fun moveLastSeen(newLastSeen: Long) {
        // This in-memory check and update run on the caller's thread and skip redundant work. The
        // stored value is checked again below, because another caller may already have saved a
        // higher id.
        if (lastSeen < newLastSeen) {
            lastSeen = newLastSeen
            log?.debug("Move lastSeen: {}", newLastSeen)

            // Storing the id and sending the request happen in the appModel.promise callback once
            // it supplies an env, so they run after lastSeen has already moved.
            appModel.promise { env ->
                val prefs = env.notifyPuller.prefs

                // The lock makes the read, compare and write on prefs a single step for concurrent
                // moves, so the server only hears of ids that are higher than the stored one.
                synchronized("lastSeenNID") {
                    if (prefs.getLastSeenNID() < newLastSeen) {
                        prefs.setLastSeenNID(newLastSeen)

                        env.server.send(
                            SetLastSeenNotificationRequest(newLastSeen),
                            PBSuccessResponse::class.java,
                            null,
                        )
                    }
                }
            }
        }
    }

    fun moveLastPush(newLastPush: Long) {
        // No in-memory copy is kept; the forward-only rule is enforced solely against the stored
        // last-push id.
        log?.debug("Move lastPush: {}", newLastPush)

        appModel.promise { env ->
            val prefs = env.notifyPuller.prefs

            synchronized("lastPushNID") {
                if (prefs.getLastPushNID() < newLastPush) {
                    prefs.setLastPushNID(newLastPush)

                    env.server.send(
                        SetLastPushNotificationRequest(newLastPush),
                        PBSuccessResponse::class.java,
                        null,
                    )
                }
            }
        }
    }

    /**
     * Posts a show pass to the main thread and returns whether it was queued; a delayed showEvent
     * that is already pending stays scheduled.
     */
    fun resume(): Boolean {
        return handler.post { this.resumeNotifications() }
    }

    private fun resumeNotifications() {
        // Controllers are asked to show in a fixed order: message, simple, call, then chat
        // profile.
        log?.debug("About to show")

        messageController.show()
        simpleController.show()
        callController.show()
        updateChatProfileController.show()
    }

    companion object {
        const val NOTIFY_ID_UNKNOWN: Int = 0
        const val NOTIFY_ID_MESSAGE: Int = 1
        const val NOTIFY_ID_DEVICE: Int = 2
        const val NOTIFY_ID_CHAT_EVENT: Int = 3
        const val NOTIFY_ID_CALL_EVENT: Int = 4
        const val NOTIFY_ID_GROUP_PROFILE: Int = 5
        const val NOTIFY_ID_NEW_FRIENDS: Int = 6

        // legacy channel ids
        private const val MESSAGE_NOTIFICATION_CHANNEL_ID_LEGACY = "text_message"
        private const val CALL_NOTIFICATION_CHANNEL_ID_LEGACY = "call"

        /**
         * Default options plus power-of-two sampling, so the decoded avatar is shrunk by factors
         * of 2 toward the requested icon size.
         */
        private val loadAvatarOptions: DisplayImageOptions =
            DisplayImageOptions.Builder()
                .cloneFrom(UILOptions.defaultOptions)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build()

        /**
         * Adapts the image loader's callbacks into a Promise. Failure and cancellation reject it,
         * and a completed non-null bitmap resolves it. A chat without a compact avatar URI fails
         * at once with NullPointerException.
         */
        fun loadPhoto(res: Resources, chat: ChatModel): Promise<Bitmap> {
            val photoUri = chat.avatarCompact
            if (photoUri != null) {
                // The system's large notification icon dimensions are used as the target decode
                // size.
                val height = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
                val width = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)

                val resultPromise = Promise.create<Bitmap>()

                AppInstance.appServices.imageLoader.loadImage(
                    photoUri, ImageSize(width, height), loadAvatarOptions,
                    object : ImageLoadingListener {
                        override fun onLoadingStarted(imageUri: String?, view: View?) {
                        }

                        override fun onLoadingFailed(
                            imageUri: String?,
                            view: View?,
                            failReason: FailReason,
                        ) {
                            resultPromise.setError(RuntimeException(failReason.cause))
                        }

                        override fun onLoadingComplete(
                            imageUri: String?,
                            view: View?,
                            loadedImage: Bitmap?,
                        ) {
                            if (loadedImage != null) {
                                resultPromise.setResult(loadedImage)
                            }
                        }

                        override fun onLoadingCancelled(imageUri: String?, view: View?) {
                            resultPromise.setError(CancellationException())
                        }
                    })

                return resultPromise.promise
            }

            return Promise.failed(NullPointerException())
        }

        /**
         * Maps notificationMode to Notification default flags. For example, mode 2 gives sound and
         * lights, 3 gives lights only, 0 or 1 gives vibrate and lights, and any other value gives
         * every default.
         */
        fun getNotificationDefaults(settings: AppSettingsModel): Int {
            return when (settings.notificationMode) {
                2 -> Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS

                3 -> Notification.DEFAULT_LIGHTS

                0, 1 -> Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS

                else -> Notification.DEFAULT_ALL
            }
        }

        fun initNotificationChannels(context: Context) {
            // Channels exist only from API 26, so older devices skip this entirely. The two old
            // channel ids are deleted before one channel is created per Channel value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                notificationManager.deleteNotificationChannel(MESSAGE_NOTIFICATION_CHANNEL_ID_LEGACY)
                notificationManager.deleteNotificationChannel(CALL_NOTIFICATION_CHANNEL_ID_LEGACY)

                for (it in Channel.values()) {
                    // Used as an expression, this when must cover every Channel value, so adding a
                    // value requires a branch here.
                    val channel = when (it) {
                        Channel.TEXT_MESSAGE ->
                            NotificationChannel(
                                it.id,
                                context.getString(R.string.chat_new_message),
                                NotificationManager.IMPORTANCE_HIGH,
                            )

                        Channel.MISSED_CALL ->
                            NotificationChannel(
                                it.id,
                                context.getString(R.string.call_message_missed),
                                NotificationManager.IMPORTANCE_HIGH,
                            )

                        Channel.NEW_DEVICE ->
                            NotificationChannel(
                                it.id,
                                context.getString(R.string.in_app_device_authorized_header),
                                NotificationManager.IMPORTANCE_HIGH,
                            )

                        // Default importance with the sound cleared, so this channel posts
                        // silently.
                        Channel.OUTGOING_CALL -> {
                            val result = NotificationChannel(
                                it.id,
                                context.getString(R.string.android_call_local_notify_outgoing_call),
                                NotificationManager.IMPORTANCE_DEFAULT,
                            )

                            result.setSound(null, null)

                            result
                        }

                        Channel.CALL -> {
                            val result = NotificationChannel(
                                it.id,
                                context.getString(R.string.android_call_local_notify_incoming_call),
                                NotificationManager.IMPORTANCE_HIGH,
                            )

                            // The incoming call channel rings with the bundled long ringtone,
                            // tagged with ringtone usage.
                            result.setSound(
                                context.getRawUri(R.raw.call_incoming_long),
                                AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                    .build(),
                            )

                            result
                        }

                        Channel.NEW_GROUP_CHAT ->
                            NotificationChannel(
                                it.id,
                                context.getString(R.string.new_chat_title),
                                NotificationManager.IMPORTANCE_HIGH,
                            )

                        // Upload and chat update channels use low importance, unlike the
                        // high-importance alert channels.
                        Channel.UPLOAD ->
                            NotificationChannel(
                                it.id,
                                context.getString(R.string.uploading_title),
                                NotificationManager.IMPORTANCE_LOW,
                            )

                        Channel.CHAT_UPDATE ->
                            NotificationChannel(
                                it.id,
                                context.getString(R.string.chat_update_title),
                                NotificationManager.IMPORTANCE_LOW,
                            )

                        Channel.NEW_FRIEND ->
                            NotificationChannel(
                                it.id,
                                context.getString(R.string.new_friend_title),
                                NotificationManager.IMPORTANCE_HIGH,
                            )
                    }

                    notificationManager.createNotificationChannel(channel)
                }
            }
        }
    }
}
