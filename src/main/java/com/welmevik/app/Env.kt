/*
 * Holds one signed-in user's session: its dependency graph, a background message thread, a
 * persistent command queue and direct server access. The constructor starts the thread and
 * executor; onStart must run next, because it builds the Kodein graph that the lazy properties
 * resolve from, then queues startup sync commands chosen by stored version flags and whether the
 * device is new. onDestroy stops the parts onStart started, and clearUserData wipes this user's
 * stored preferences, files, image caches and database.
 */
package com.welmevik.app

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import com.ixdetec.network.IxdetecClient
import com.ixdetec.network.AuthParams
import com.ixdetec.network.Request
import com.ixdetec.network.Response
import com.welmevik.PreferencesFactory
import com.welmevik.app.command.persistent.GetGroupProfilePCommand
import com.welmevik.app.command.persistent.PCommandProcessor
import com.welmevik.app.command.persistent.PersistentCommand
import com.welmevik.app.command.persistent.RegisterPushToken
import com.welmevik.app.command.persistent.RequestDeviceListPCommand
import com.welmevik.app.command.persistent.RequestUserListPCommand
import com.welmevik.app.command.persistent.SetDeviceCapabilitiesPCommand
import com.welmevik.app.core.context.UserContextManager
import com.welmevik.app.core.dao.DbKeeper
import com.welmevik.app.core.manager.AnyManagers
import com.welmevik.app.core.notify.AnyNotifyPuller
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.services.AnyService
import com.welmevik.app.services.CallAuthorizationLogic
import com.welmevik.app.services.contacts.AddressBookWatchService
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy
import com.zentemex.ixdetec.proto2.PBUserListId
import com.eltebex.promise.Promise
import com.squareup.wire.Message
import de.greenrobot.event.EventBus
import sodium.Listener
import sodium.Sodium
import sodium.StreamSink

class Env(
    val application: Application,
    val context: Context,
    val userId: Long,
    val eventBus: EventBus,
    val server: IxdetecClient,
    val eventDispatcher: NewEventDispatcher,
    var userContextManager: UserContextManager
) : KodeinAware {

    /**
     * The thread name includes userId, so each user's session gets its own named thread.
     */
    private val serviceThread = HandlerThread("AnyServiceThread_" + userId)
    val executor = HandlerExecutor()
    internal lateinit var notifyPuller: AnyNotifyPuller

    /**
     * These three lazy properties read from kodein, so touching any of them before onStart assigns
     * it throws UninitializedPropertyAccessException.
     */
    val database: DbKeeper by lazy.instance()
    val pCommandProcessor: PCommandProcessor by lazy.instance()
    val managers: AnyManagers by lazy.instance()
    override lateinit var kodein: Kodein
    val checkAddressBookSink: StreamSink<Unit> = Sodium.streamSink()
    private var checkABListener: Listener? = null
    val callAuthLogic = CallAuthorizationLogic(AppPrefs.get(context, userId), this)
    /**
     * Reads the provider on every access, so the value is never cached here.
     */
    val serverTime: Long
        get() = ServerTimeProvider.getTime()
    val handler: Handler

    /**
     * The thread must be started before its looper is used, or there is no looper for the Handler
     * and executor to run on.
     */
    init {
        serviceThread.start()
        handler = Handler(serviceThread.looper)
        executor.start(handler)
    }

    fun onStart(authParams: AuthParams) {
        kodein = Kodein(init = KodeinSetup(this))

        database.managers.currentUser.saveNewAuthParams(authParams)

        // This local name hides the lazy property and reads the processor straight from the graph
        // that was just built.
        val pCommandProcessor: PCommandProcessor = kodein.instance()
        pCommandProcessor.start(this)
        pCommandProcessor.add(RegisterPushToken())
        pCommandProcessor.add(SetDeviceCapabilitiesPCommand())

        val appPrefs = AppPrefs.get(context, userId)

        val capabilitiesSync = capabilitiesUpgrade(pCommandProcessor, appPrefs)
        val coreSync = StartupAction(pCommandProcessor, appPrefs)

        // A missing flag counts as a first run, which runs the core sync, requests the contact and
        // blocked lists, and stores both versions as current so the checks below skip.
        if (appPrefs.getBoolean("isFirstRun", true)) {
            coreSync()

            pCommandProcessor.add(RequestUserListPCommand(PBUserListId.Contacts))
            pCommandProcessor.add(RequestUserListPCommand(PBUserListId.Blocked))

            appPrefs.edit()
                .putInt("capabilitiesVersion", CURRENT_CAPABILITIES_VERSION)
                .putInt("coreVersion", CURRENT_CORE_VERSION)
                .putBoolean("isFirstRun", false)
                .apply()
        } else {
            // all() is true for an empty list, so with no stored devices, or none whose id matches
            // authParams.deviceId, the device counts as new.
            val isNewDevice =
                database.managers.devices.loadNotDeleted().all { it.id != authParams.deviceId }
            if (isNewDevice) {
                pCommandProcessor.add(RequestUserListPCommand(PBUserListId.Contacts))
                pCommandProcessor.add(RequestUserListPCommand(PBUserListId.Blocked))
                pCommandProcessor.add(RequestDeviceListPCommand())
                pCommandProcessor.add(GetGroupProfilePCommand(database.managers.chats.all().map { it.remoteId }))
                capabilitiesSync()
                coreSync()
            }
        }

        // A missing key reads as 0, so with CURRENT_CAPABILITIES_VERSION 2 a stored 0 or 1 runs
        // capabilitiesSync.
        if (appPrefs.getInt("capabilitiesVersion", 0) != CURRENT_CAPABILITIES_VERSION)
            capabilitiesSync()
        if (appPrefs.getInt("coreVersion", 0) != CURRENT_CORE_VERSION)
            coreSync()

        notifyPuller = AnyNotifyPuller(this, handler)
        notifyPuller.start()

        callAuthLogic.start()
        AnyService.voipServer?.let {
            callAuthLogic.onVoipServer(it)
        }

        // The returned listener is kept only so onDestroy can unlisten it.
        checkABListener = Sodium.tx(CheckAddressBookSubscriber(this))
        // Sends one value at startup so the subscriber gets an initial trigger.
        checkAddressBookSink.send(Unit)
        context.startService(AddressBookWatchService.startAddressBookWatching(context))
    }

    /**
     * Listeners and the puller stop before the executor and thread shut down.
     */
    fun onDestroy() {
        checkABListener?.unlisten()
        notifyPuller.stop()
        executor.finish()
        database.stop()
        pCommandProcessor.stop()
        callAuthLogic.stop()
        // quitSafely exists only from API 18; it lets messages already due run, while quit drops
        // all pending ones.
        if (Build.VERSION.SDK_INT < 18) {
            serviceThread.quit()
        } else
            serviceThread.quitSafely()
    }

    /**
     * Queues the command through the persistent processor, unlike the overload below, which sends
     * straight to the server.
     */
    fun <R, T : PersistentCommand<out R>> add(cmd: T): Promise<R> {
        return pCommandProcessor.add(cmd)
    }

    fun <R : Message<R, *>> add(
        cmd: Request<R>,
        responseType: Class<R>
    ): Promise<Response<R>> {
        return server.request(cmd, responseType)
    }

    fun clearUserData(userId: Long = this.userId) {
        // An id of 0 returns at once and clears nothing.
        if (userId == 0L) {
            return
        }

        // These secret-chat and auth preferences are not keyed by userId, so they are cleared
        // whole.
        SecretChatNotificationPrefs.get(context).edit().clear().apply()
        NotificationAppPrefs.get(context, userId).edit().clear().apply()
        NotifyPullerPrefs.get(context, userId).edit().clear().apply()
        AnalyticsPrefs.get(context, userId).edit().clear().apply()
        PreferencesFactory.auth(context).edit { editor.clear() }
        AppPrefs.get(context, userId).edit().clear().apply()
        FilesContentProvider.safeDeleteAll(context)
        AppInstance.appServices.imageLoader.clearMemoryCache()
        AppInstance.appServices.imageLoader.clearDiskCache()
        // The database is found by the user id as a string.
        DbKeeper.deleteDatabase(context, userId.toString())
    }

    companion object {
        private const val CURRENT_CAPABILITIES_VERSION = 2
        private const val CURRENT_CORE_VERSION = 1
    }

}
