/*
 * Connects the call engine to Android UI. It serves as delegate for the call service, the call
 * screens and the proximity sensor. Incoming and outgoing calls either open MTCallsActivity or,
 * with no visible UI, post a notification. Each call phase restarts ForegroundCallService with its
 * own mode and texts. Nicknames and avatars are loaded asynchronously and handed back through
 * callbacks. init(appModel) must run before the delegate methods that go through callService do
 * anything; until then, and after finish(), they do nothing. Call screens report whether they need
 * proximity monitoring, and sensor readings then take or release a screen-off wake lock.
 */
package com.welmevik.app.calls

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ChatId
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.notifications.BackStack
import com.welmevik.app.notifications.Channel
import com.welmevik.app.ui.chat.calls.CallFriendPickerActivity
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.utils.Assert
import com.welmevik.app.BaseActivity
import com.welmevik.utils.UserNameFormatter
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.eltebex.promise.Promise
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.math.min
import mpview.graphics.UIImage
import evtatro.entities.MTCall
import evtatro.services.MTCallController
import evtatro.services.MTService
import solnovio.ForegroundCallService
import solnovio.MTAvatarCallback
import solnovio.MTCallViewController
import solnovio.MTCallViewControllerDelegate
import solnovio.MTCallsActivity
import solnovio.MTMainViewControllerDelegate
import solnovio.MTNickCallback
import solnovio.MTProximitySensorDelegate
import org.slf4j.LoggerFactory
import protos.CallState

/**
 * Constructing an instance sets it as the static MTCallsActivity.delegate, so the most recently
 * created instance receives the call-screen callbacks.
 */
class MobileCallService(private val context: Context) : MTCallServiceDelegate, MTCallViewControllerDelegate,
    MTMainViewControllerDelegate, MTProximitySensorDelegate, SensorEventListener {
    /**
     * Used by getText to build chat titles for notifications and the foreground service.
     */
    private val userNameFormatter: UserNameFormatter = UserNameFormatter(context)

    /**
     * Null before init and after finish; every method that reaches the engine checks it and does
     * nothing while it is null.
     */
    private var callService: CallService? = null

    /**
     * Weak references, so call screens that are gone can be collected. getCallViewControllers
     * hands out this same list rather than a copy, and cleared entries are skipped when it is
     * read.
     */
    private val viewControllers = ArrayList<WeakReference<MTCallViewController>>()

    /**
     * Null until setVideoCallsEnabled is called; it keeps the choice so init can apply it to a
     * service created later.
     */
    private var isCallsEnabled: Boolean? = null

    private val sensorManager: SensorManager
    /**
     * Null when the device reports no proximity sensor or the lookup throws; proximity monitoring
     * then only keeps the screen on.
     */
    private val proximity: Sensor?
    private val wakeLock: PowerManager.WakeLock

    init {
        MTCallsActivity.delegate = this

        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager

        // getDefaultSensor returns null when no sensor exists; the catch covers devices where the
        // lookup itself throws.
        this.proximity = try {
            sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        } catch (ignored: Throwable) {
            log.debug("Tablet device has no sensors!")
            null
        }
        // While this lock is held, the system turns the screen off; isScreenOff reports its held
        // state.
        this.wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ixdetec:proximity")
    }

    /**
     * Services
     */

    override fun delegateForCallViewController(): MTCallViewControllerDelegate {
        return this
    }

    override fun delegateProximitySensorForCallViewController(): MTProximitySensorDelegate {
        return this
    }

    override fun serviceForCallViewController(): MTService? {
        // Null before init or after finish, so callers must handle a missing service.
        return callService?.service
    }

    override fun getCallViewControllers(): List<WeakReference<MTCallViewController>> {
        return viewControllers
    }

    /**
     * Initialization & destruction
     */

    fun init(appModel: AnyAppModel) {
        // Calling init twice without finish in between fails this assertion.
        Assert.that(this.callService == null)
        this.callService = CallService(this, appModel)

        // Applies a video setting made before init; e.g. setVideoCallsEnabled(false) followed by
        // init creates the service and then calls setVideoCallEnabled(false) on it.
        isCallsEnabled?.let { isCallsEnabled ->
            callService!!.service.setVideoCallEnabled(isCallsEnabled)
        }
    }

    fun finish() {
        // Dropping the reference after invalidate turns later delegate callbacks into no-ops.
        callService?.invalidate()
        callService = null
    }

    /**
     * MTCallServiceDelegate
     */

    override fun callServiceErrorDidOccurred(callService: CallService, errorString: String) {
        log.error(errorString)
    }

    override fun callServiceConnectionDidEstablished(callService: CallService) {

    }

    override fun callServicePresentOutgoingCall(callService: CallService, callController: MTCallController) {
        // Posted to the UI executor because opening an activity or posting a notification happens
        // from here.
        Executors.UI.execute {
            showViewControllerForCall(callController)
        }
    }

    override fun callServiceProcessIncomingCall(callService: CallService, callController: MTCallController) {
        log.info("Incoming call: {} status:{}", callController.call, callController.call.status)
        // Our own call, ended before its screen was there to tell that the callee takes no calls.
        if (callController.peerNotSupportCallsUntold) {
            // Cleared first so the "no call support" error is shown only once for this call.
            callController.peerNotSupportCallsUntold = false
            return callViewControllerPeerNotSupportCalls()
        }
        // A three-step chain. It decides whether the call may be shown, asks for the encryption
        // password, then shows the call screen. A call counts as one-to-one when it has at most
        // two peers and groupId 0; it is shown only if the peer's user model has isShowChatInfo or
        // equals the user of the open ChatViewActivity. Group calls always pass.
        Promise.callFlatten {
            val call = callController.call
            val callPeers = call.peers()
            if (callPeers.size <= 2 && call.groupId == 0L) {
                val userModelStorage = callService.appModel.storage.users
                val selfUid = callService.service.serverManager.credentials.uid
                val peer = callPeers.find { it.uid != selfUid }!!
                userModelStorage.request(peer.uid).then(Executors.UI) {
                    it.result.isShowChatInfo || it.result == (AppInstance.instance.currentActivity as? ChatViewActivity)?.userModel
                }
            } else {
                Promise.succeeded(true)
            }
        }.thenFlatten(Executors.UI) {
            // A false decision throws CancellationException, so no password is requested.
            if (it.result) CallEncryptionDelegate.requestPassword(callService.appModel, callController.call) else throw CancellationException()
        }.then(Executors.UI) {
            // If reading the password result or opening the screen throws, the call is stopped
            // instead of shown.
            try {
                callController.encryptionDelegate = CallEncryptionDelegate(it.result)
                showViewControllerForCall(callController)
            } catch (e: Exception) {
                log.info("Showing call is forbidden")
                callController.stopCall()
            }
        }
    }

    private fun showViewControllerForCall(callController: MTCallController) {
        // The mode selects two flags: 0 or null gives video and encryption on, 1 video only, 2
        // encryption only, 3 neither.
        val notificationMode = callService?.appModel?.settings?.notificationMode
        val boolVideoEnabled = when (notificationMode) {
            2, 3 -> false
            else -> true
        }
        val encryptionFlag = when (notificationMode) {
            1, 3 -> false
            else -> true
        }

        val instance = AppInstance.instance
        val currentActivity = instance.currentActivity
        // The call screen opens when the UI is visible or any activity is current. Otherwise only
        // a notification is updated, and for statuses other than ENDED or ACTIVE nothing happens.
        if (instance.isUIVisible.sample().value || currentActivity != null) {
            val intent = MTCallsActivity.newIntent(instance, boolVideoEnabled, encryptionFlag)
            if (currentActivity != null) {
                currentActivity.startActivity(intent)
            } else {
                context.startActivity(intent)
            }
        } else {
            updateCallNotification(context, callController.call)
        }
    }

    private fun updateCallNotification(context: Context, call: MTCall) {
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The tag follows the call direction and the id is always 4, so each direction has one
        // notification slot that is replaced or cancelled.
        val channelType = if (call.ourCall()) Channel.OUTGOING_CALL else Channel.CALL

        when (call.status) {
            CallState.ENDED -> {
                mNotificationManager.cancel(channelType.id, 4)
            }
            CallState.ACTIVE -> {
                showActiveCallNotification(context, call, channelType)
            }
            else -> {
            }
        }
    }

    /**
     * Clears the notifications posted under the outgoing-call and incoming-call tags with id 4.
     */
    private fun cancelNotification(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            Channel.OUTGOING_CALL.id,
            4
        )
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            Channel.CALL.id,
            4
        )
    }


    private fun showActiveCallNotification(
        context: Context,
        call: MTCall,
        channelType: Channel
    ) {
        val contentTitle = getTitle(call)
        val contentText = getText(call)

        val declineCallTextColor = ContextCompat.getColor(context, R.color.evtatro_nf_decline_call_notification)

        val intent = MTCallsActivity.newIntentFromNotification(context)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates a matching pending intent
        // instead of creating another.
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT)

        val notification = NotificationCompat
            .Builder(context, channelType.id)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(R.drawable.evtatro_ic_call_notification)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setAutoCancel(true)
            .setWhen(0)
            .setStyle(NotificationCompat
                .BigTextStyle()
                .bigText(contentText)
                .setBigContentTitle(contentTitle)
            ).apply {
                // Colorized notifications exist only from Android O on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setColorized(true)
                }
            }

        // The decline button fires a pending intent registered by DeclineCallReceiver, carrying a
        // freshly built IncomingCallIntentData.
        val receiver = DeclineCallReceiver()
        val extra = IncomingCallIntentData()
        val declineCallTitle = context.getString(R.string.decline_incoming_call)
        val declineCallTitleColorized = getColorizedText(declineCallTitle, declineCallTextColor)
        val decline = NotificationCompat.Action.Builder(
            R.drawable.ic_call_missed_notification,
            declineCallTitleColorized,
            receiver.getRegisteredPendingIntent(context, extra)
        ).build()

        notification.addAction(decline)

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Tag plus id 4 matches the cancel calls, so this replaces any earlier notification in the
        // same slot.
        mNotificationManager.notify(channelType.id, 4, notification.build())
    }

    /**
     * Answers on the UI executor with the full and short name of the user. When there is no
     * service, the callback is never called.
     */
    override fun callViewControllerProvideNickForUid(uid: Long, cb: MTNickCallback) {
        callService?.let {
            it.appModel.storage.users.request(uid).then(Executors.UI) {
                val formatter = UserNameFormatter(AppInstance.instance)
                cb.callback(formatter.format(it.result), formatter.formatShortName(it.result))
            }
        }
    }

    /**
     * Loads the user's compact avatar. Failure, cancellation and a null bitmap all answer null,
     * and a loaded bitmap is wrapped in UIImage. The callback is never called when there is no
     * service.
     */
    override fun callViewControllerProvideAvatarForUid(uid: Long, cb: MTAvatarCallback) {
        callService?.let {
            it.appModel.storage.users.request(uid).then(Executors.UI) {
                AppInstance.appServices.imageLoader.loadImage(it.result.avatarCompact,
                    object : ImageLoadingListener {

                        override fun onLoadingStarted(imageUri: String?, view: View?) {

                        }

                        override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason) {
                            cb.callback(null)
                        }

                        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                            if (loadedImage == null) {
                                cb.callback(null)
                            } else {
                                val image: UIImage = UIImage(loadedImage)
                                cb.callback(image)
                            }
                        }

                        override fun onLoadingCancelled(imageUri: String?, view: View?) {
                            cb.callback(null)
                        }

                    })
            }
        }
    }

    /**
     * MTCallViewControllerDelegate
     */

    override fun callViewControllerIsDebug(): Boolean {
        return false
    }

    override fun callViewControllerInviteWindowDidRequested(callController: MTCallController) {
        callService?.let {
            val call = callController.call

            // The picker gets the current participants so they can be excluded or marked, plus the
            // call id and whether the call is encrypted (a non-empty key id).
            val participants = call.uidsArray.toLongArray()
            val remote = ChatId.of(call.uidsArray, call.groupId, it.appModel.userId)

            val intent = CallFriendPickerActivity.createInviteToCallPicker(
                context, remote, participants,
                call.callId, call.encryptionKeyId.isNotEmpty()
            )

            val activity = AppInstance.instance.currentActivity
            if (activity != null) {
                activity.startActivity(intent)
            } else {
                // An activity started from a non-Activity context needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun callViewControllerCallDidStarted() {
        log.info("Call did started")
    }

    override fun callViewControllerCallDidEnded(callController: MTCallController) {
        log.info("Call did ended")
        // Proximity monitoring is switched off first, even when there is no service.
        setProximityMonitoringEnabled(false)

        callService?.let {
            val call = callController.call
            // Calls that never connected (duration zero or less) end here without opening the
            // chat; this return leaves the whole method.
            if (call.callDuration() <= 0L) return

            val remote = ChatId.of(call.uidsArray, call.groupId, it.appModel.userId)
            val instance = AppInstance.instance
            // With no current activity, the plain context is used both for the in-app notice check
            // and to start the chat.
            val activity = instance.currentActivity ?: context
            if (activity is InAppActiveCall) {
                activity.checkAndShowInAppActiveCallNotify()
            }

            // Feedback availability is checked per user and call, and passed to the chat screen.
            val feedback = CallFeedbackHelper.checkAvailableAttempts(this.context, it.appModel.userId, call)
            val intent = ChatViewActivity.showChatAfterCall(activity, remote, feedback)
            // A back stack is built so that Back from the reopened chat leads through the app's
            // parent screens.
            activity.startActivities(BackStack.buildBackStackIntent(activity, intent))
        }
    }

    override fun callViewControllerPeerNotSupportCalls() {
        // After 2000 ms on the main thread, the error appears only if the current activity is a
        // BaseActivity at that moment.
        Handler(Looper.getMainLooper()).postDelayed ({
            (AppInstance.instance.currentActivity as? BaseActivity)?.showSimpleError(R.string.call_device_of_another_user_has_no_call_support)
        }, 2000)
    }

    override fun callViewControllerUpdateProximitySettings() {
        // The flags of the live controllers are ORed; e.g. one screen needing proximity and one
        // not gives true, and no live screens give false.
        var enabled = false
        for (controllerReference in getCallViewControllers()) {
            val controller = controllerReference.get() ?: continue
            enabled = enabled or controller.isProximityMonitoringRequired
        }
        setProximityMonitoringEnabled(enabled)
    }

    private fun startProximitySensor() {
        // Without a sensor, the wake lock is released so the screen cannot stay off.
        proximity?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }?:setScreenEnabled(true)
    }

    private fun stopProximitySensor() {
        // unregisterListener(this) removes every sensor registration of this listener, and the
        // screen is turned back on even with no sensor.
        proximity?.let { sensorManager.unregisterListener(this) }
        setScreenEnabled(true)
    }

    /**
     * true means screen on and releases the lock; false acquires it. The isHeld checks keep
     * acquire and release paired.
     */
    private fun setScreenEnabled(enabled: Boolean) {
        if (enabled) {
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        } else {
            if (!wakeLock.isHeld) {
                wakeLock.acquire()
            }
        }
    }

    private fun setProximityMonitoringEnabled(enabled: Boolean) {
        if (enabled) {
            startProximitySensor()
        } else {
            stopProximitySensor()
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Near means a reading below min(5, maximumRange). E.g. a sensor with range 1 reporting 0
        // turns the screen off and reporting 1 turns it on; with range 10, a reading of 3 is near.
        proximity?.let { setScreenEnabled(event.values[0] >= min(5.0f, it.maximumRange)) }
    }
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    /**
     * MTProximitySensorDelegate
     */
    override fun isScreenOff(): Boolean {
        // True while the proximity lock is held, i.e. the last reading was near.
        return wakeLock.isHeld
    }

    override fun callViewControllerHideNotifications(callController: MTCallController) {


        cancelNotification(context)


        // Mode 2 carries no title, text or start time (-1); the last argument is true for incoming
        // calls.
        context.startService(
            ForegroundCallService.createIntent(
                context,
                2,
                null, null, -1,
                !callController.isOurCall()
            )
        )

    }
    override fun callViewControllerDuringCall(callController: MTCallController) {


        cancelNotification(context)


        // Mode 0, for an ongoing call, passes the title and participant text with no start time.
        context.startService(
            ForegroundCallService.createIntent(
                context,
                0,
                getTitle(context, callController.call),
                getText(callController.call),
                -1,
                !callController.isOurCall()
            )
        )

    }
    override fun callViewControllerCalling(startCallingTime: Long, callController: MTCallController) {


        cancelNotification(context)


        // Mode 1 passes the time calling began along with the title and text.
        context.startService(
            ForegroundCallService.createIntent(
                context,
                1,
                getTitle(context, callController.call),
                getText(callController.call),
                startCallingTime,
                !callController.isOurCall()
            )
        )

    }

    companion object {
        private val log = LoggerFactory.getLogger("AnyApp")

        /**
         * Colors the whole text. Below Android N the string is returned without a span.
         */
        private fun getColorizedText(text: CharSequence, color: Int): SpannableString {
            val coloredText = SpannableString(text)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                coloredText.setSpan(ForegroundColorSpan(color), 0, text.length, 0)
            }
            return coloredText
        }

        /**
         * Picks one of eight strings by direction, encryption and whether groupId is 0. E.g. our
         * encrypted call with groupId 5 gives the outgoing encrypted group call string. This
         * version, used for the foreground service intents, takes the context as a parameter.
         */
        private fun getTitle(context: Context, call: MTCall): String {
            val isEncryption = call.isEncrypted()
            val privateCall = call.groupId == 0L

            return context.getString(
                if (call.ourCall()) {
                    if (isEncryption) {
                        if (privateCall) {
                            R.string.android_call_local_notify_outgoing_encrypted_call
                        } else {
                            R.string.android_call_local_notify_outgoing_encrypted_group_call
                        }
                    } else {
                        if (privateCall) {
                            R.string.android_call_local_notify_outgoing_call
                        } else {
                            R.string.android_call_local_notify_outgoing_group_call
                        }
                    }
                } else {
                    if (isEncryption) {
                        if (privateCall) {
                            R.string.android_call_local_notify_incoming_encrypted_call
                        } else {
                            R.string.android_call_local_notify_incoming_encrypted_group_call
                        }
                    } else {
                        if (privateCall) {
                            R.string.android_call_local_notify_incoming_call
                        } else {
                            R.string.android_call_local_notify_incoming_group_call
                        }
                    }
                }
            )
        }
    }

    /**
     * Same eight-way choice as the companion version, but resolved with this instance's context;
     * used by the active-call notification.
     */
    private fun getTitle(call: MTCall): String {
        val isEncryption = call.isEncrypted()
        val privateCall = call.groupId == 0L

        return context.getString(
            if (call.ourCall()) {
                if (isEncryption) {
                    if (privateCall) {
                        R.string.android_call_local_notify_outgoing_encrypted_call
                    } else {
                        R.string.android_call_local_notify_outgoing_encrypted_group_call
                    }
                } else {
                    if (privateCall) {
                        R.string.android_call_local_notify_outgoing_call
                    } else {
                        R.string.android_call_local_notify_outgoing_group_call
                    }
                }
            } else {
                if (isEncryption) {
                    if (privateCall) {
                        R.string.android_call_local_notify_incoming_encrypted_call
                    } else {
                        R.string.android_call_local_notify_incoming_encrypted_group_call
                    }
                } else {
                    if (privateCall) {
                        R.string.android_call_local_notify_incoming_call
                    } else {
                        R.string.android_call_local_notify_incoming_group_call
                    }
                }
            }
        )
    }

    /**
     * Builds the chat title from the users stored for the call's uids. It counts as private only
     * with exactly two peers and groupId 0, and gives an empty string when there is no service.
     */
    private fun getText(call: MTCall): String {

        callService?.let {
            val contactUsers = it.appModel.storage.users[call.uidsArray]

            return userNameFormatter.formatChatTitle((call.peers().size == 2) && (call.groupId == 0L), contactUsers)
        } ?: return ""

    }

    /**
     * Other methods
     */

    fun startCallForChat(chat: ChatModel, selectedUsers: List<UserModel>) {
        // Does nothing while no service exists.
        callService?.startCallForChat(chat, selectedUsers)
    }

    fun inviteUsersToCall(callId: Long, users: List<UserModel>) {
        // Does nothing while no service exists.
        callService?.inviteUsersToCall(callId, users)
    }

    fun setVideoCallsEnabled(isEnabled: Boolean) {
        // Stored first so that a service created later by init gets the same setting.
        this.isCallsEnabled = isEnabled
        callService?.service?.setVideoCallEnabled(isEnabled)
    }
}
