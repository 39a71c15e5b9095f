/*
 * Holds the app's connection to the messaging server and the signed-in account's session state,
 * and carries out the numbered commands sent through the companion. onCreate builds the
 * IxdetecClient, wires its callbacks (server time, bad server, auth failure, protocol errors,
 * config updates) and restores stored credentials and the last server before asking serverManager
 * for a server. Credentials, server addresses and the server config live in the auth preferences;
 * saveAuthParams, loadAuthParams and removeAuthParams keep the Base64 encoding of the secret
 * consistent. The per-user Env is created by updateEnv/createEnv, replaced when the account
 * changes and torn down by destroyEnv, which dropAuthorization and dropConnection call last.
 */
package com.welmevik.app.services

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import android.view.WindowManager
import com.ixdetec.network.IxdetecClient
import com.ixdetec.network.AuthParams
import com.ixdetec.network.HostAndPort
import com.ixdetec.network.ServerException
import com.ixdetec.network.requests.GetVideoCallsEnabledRequest
import com.ixdetec.network.serverConfigVersion
import com.welmevik.PreferencesFactory
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.AuthorizationLostEvent
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.ServerConfigUpdated
import com.welmevik.app.ServerTimeProvider
import com.welmevik.app.UnexpectedServerErrorEvent
import com.welmevik.app.UnsufficientRightsEvent
import com.welmevik.app.UpdateRequiredEvent
import com.welmevik.app.analytics.Analytics
import com.welmevik.app.command.persistent.PersistentCommand
import com.welmevik.app.command.persistent.RegisterPushToken
import com.welmevik.app.core.context.UserContext
import com.welmevik.app.core.context.UserContextManager
import com.welmevik.app.coreService
import com.welmevik.app.model.bages.ShortcutBadgerFix
import com.welmevik.app.network.ServerManager
import com.welmevik.app.userContextManager
import com.welmevik.utils.await
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.zentemex.ixdetec.proto2.PBAnalyticsEvent
import com.zentemex.ixdetec.proto2.PBAppBecameActive
import com.zentemex.ixdetec.proto2.PBAuthorizeResponse
import com.zentemex.ixdetec.proto2.PBBaseMessage
import com.zentemex.ixdetec.proto2.PBConfig
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBGetVideoCallsEnabledRequest
import com.zentemex.ixdetec.proto2.PBGetVideoCallsEnabledResponse
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.url.URL
import de.greenrobot.event.EventBus
import kotlin.UninitializedPropertyAccessException
import kotlin.jvm.JvmStatic
import mpview.bridge.UIApplication
import okio.Buffer
import org.slf4j.LoggerFactory
import sodium.Listener

class AnyService (val application: AppInstance) {

    companion object {

        /**
         * Command codes read from the intent extra by onStartCommand; a missing extra reads as 0,
         * which matches no branch and is ignored.
         */
        private const val NOTIFICATION_ID = 333

        private const val EXTRA_COMMAND = "command"
        private const val EXTRA_MESSAGE = "message"

        const val CMD_CHECK_ADDRESS_BOOK = 1
        const val CMD_DROP_AUTH = 2
        const val CMD_GCM_REFRESH = 3
        const val CMD_GCM_MESSAGE = 4
        const val CMD_DELETE_USER = 5
        const val CMD_BECOME_ACTIVE = 6
        const val CMD_STOP = 7

        /**
         * Volatile so that a write from onServerChanged is visible to readers on other threads; it
         * keeps its previous value when a server change brings no upload URL.
         */
        @Volatile
        var uploadServerURL: URL = URL.https().withHost("upload.messenger.example")
            internal set
        @Volatile
        var voipServer: HostAndPort? = null

        @Deprecated(message = "Should not use static instance")
        @JvmStatic
        fun send(starter: Application, command: Int) {
            // The Intent is only a carrier for the command extra: it goes straight to
            // coreService.onStartCommand, not to an Android service start.
            val intent = Intent(starter, AnyService::class.java)
                .putExtra(EXTRA_COMMAND, command)
            starter.coreService.onStartCommand(intent)
        }

        @Deprecated(message = "Should any service from application instead")
        fun onMessageReceived(starter: Application, message: RemoteMessage) {
            LoggerFactory.getLogger("AnyApp").debug("FCM: $message")
            // RemoteMessage is put in as a Parcelable; receiveMessages gets it back through
            // getParcelableExtra and casts it again.
            val intent = Intent(starter, AnyService::class.java)
                .putExtra(EXTRA_COMMAND, CMD_GCM_MESSAGE)
                .putExtra(EXTRA_MESSAGE, message as Parcelable)
            starter.coreService.onStartCommand(intent)
        }

        @Deprecated(message = "Should not use static instance")
        @JvmStatic
        fun stopService(context: Context) {
        }
    }

    private val binder: IxdetecServiceBinder = IxdetecServiceBinder()

    internal var env: Env? = null
    private lateinit var network: IxdetecClient
    /**
     * Every server switch reaches the client here, and the new addresses are also saved so
     * restoreLastServer can reuse them on the next onCreate.
     */
    val serverManager: ServerManager = object : ServerManager(URL.parse("https://mux.messenger.example")) {
        override fun onServerChanged(server: HostAndPort, uploadServerURL: URL?, voip: HostAndPort?) {
            network.server = server
            // A null voip address leaves the previous voipServer and call logic untouched, and
            // that older value is what gets persisted below.
            voip?.let {
                AnyService.voipServer = voip
                env?.callAuthLogic?.onVoipServer(voip)
            }
            uploadServerURL?.let {
                AnyService.uploadServerURL = uploadServerURL
            }
            // The upload URL is taken from the static field, which keeps its old value when a
            // change comes without one, so restoreLastServer still finds a stored upload URL.
            PreferencesFactory.auth(application).edit {
                serverHost = server.name
                serverPort = server.port
                serverSSL = server.ssl
                this.uploadServerURL = AnyService.uploadServerURL.toString()
                AnyService.voipServer?.let {
                    voipServerHost = it.host
                    voipServerPort = it.port
                    voipServerSSL = it.ssl
                }
            }
        }
    }
    /**
     * Its idle and wakeup decisions are fed by onCreate through start(client), isUIVisible and
     * networkEmptyListener, and by createEnv through subscribeToPCP.
     */
    private val sleepLogic: ConnectionStateLogic = ConnectionStateLogic(serverManager, 180 * 1000L)

    private lateinit var analytics: Analytics
    
    private lateinit var connectedListener : Listener
    private lateinit var connectivityLogic: ConnectivityLogic

    fun onStartCommand(intent: Intent) {
        // CMD_DROP_AUTH and CMD_DELETE_USER share dropAuthorization and differ only in whether the
        // account's local data is cleared; CMD_STOP keeps the stored credentials.
        when (intent.getIntExtra(EXTRA_COMMAND, 0)) {
            CMD_CHECK_ADDRESS_BOOK -> env?.checkAddressBookSink?.send(Unit)
            CMD_DROP_AUTH -> dropAuthorization()
            CMD_GCM_REFRESH -> refreshGCM()
            CMD_GCM_MESSAGE -> receiveMessages(intent.getParcelableExtra<Parcelable>(EXTRA_MESSAGE) as RemoteMessage)
            CMD_DELETE_USER -> dropAuthorization(true)
            CMD_BECOME_ACTIVE -> sendDeviceActiveAnalytics()
            CMD_STOP -> dropConnection()
        }
    }

    private fun sendDeviceActiveAnalytics() {
        val analyticsEvent = PBAnalyticsEvent.Builder()
                .app_became_active(PBAppBecameActive())
        analytics.sendEvent(analyticsEvent)
    }

    /**
     * Order matters: the stored server config is read first, and network and connectivityLogic are
     * assigned before credentials are restored, because updateEnv hands network to the new Env.
     */
    fun onCreate() {
        readServerConfig()

        val client = IxdetecClient(ServerLogger())
        client.serverTimeListener = {
            ServerTimeProvider.setTime(it)
        }
        // Hands the uid to serverManager on the UI thread, then requests a new server for it.
        client.badServerListener = { uid ->
            Executors.UI.execute {
                serverManager.uid = uid
                serverManager.queryForServer()
            }
        }
        client.onSecureUpdateListener = {
            saveSecure(it)
        }
        client.wrongProtocolVersionListener = {
            EventBus.getDefault().postSticky(UpdateRequiredEvent())
        }
        // Any auth failure logs the user out; local data is deleted only when the server reports
        // DEVICE_NOT_FOUND or USER_NOT_FOUND.
        client.authFailedListener = { error ->
            Executors.UI.execute {
                dropAuthorization(
                        error == PBErrorResponse.Error.DEVICE_NOT_FOUND.value
                                || error == PBErrorResponse.Error.USER_NOT_FOUND.value)
            }
        }
        // Only ServerException errors are acted on. UPDATE_REQUIRED clears server and authParams
        // so the client stops talking to the server; BAD_COMMAND, INVALID_REQUEST and EXCEPTION
        // force a reconnect; other known codes are ignored.
        client.errorObserver = {
            (it as? ServerException)?.let {
                val error = it.error.error
                when (error) {
                    PBErrorResponse.Error.UPDATE_REQUIRED.value -> {
                        client.server = null
                        client.authParams = null
                        EventBus.getDefault().postSticky(UpdateRequiredEvent())
                    }

                    PBErrorResponse.Error.UNSUFFICIENT_RIGHTS_OF_NEW_DEVICE.value -> {
                        EventBus.getDefault().postSticky(UnsufficientRightsEvent(
                            application.getString(R.string.error_unsufficient_device_rights)
                        ))
                    }

                    PBErrorResponse.Error.BAD_COMMAND.value -> {
                        reconnect(client, it.error.localizedErrorMessage)
                    }

                    PBErrorResponse.Error.INVALID_REQUEST.value -> {
                        reconnect(client, it.error.localizedErrorMessage)
                    }
                    PBErrorResponse.Error.EXCEPTION.value -> {
                        reconnect(client, it.error.localizedErrorMessage)
                    }
                    else -> {
                            // A code that fromValue does not recognise is treated like an internal
                            // server failure and also triggers a reconnect.
                            if(PBErrorResponse.Error.fromValue(it.error.error) == null) {
                                reconnect(client, it.error.localizedErrorMessage)
                            }
                    }
                }
            }
        }

        client.serverConfigUpdated = { this.onServerConfigUpdated(it) }
        client.networkEmptyListener = { sleepLogic.isNetworkEmpty = it }

        // Fires on each change of the connected state; every time it becomes true the video-call
        // check is sent again, until a response succeeds and removes the listener.
        connectedListener = client.connectedCell.listen {
            when (it.value) {
                true -> {
                    try {
                        requestIsVideoCallsEnabled()
                    } catch (e: Exception) {
                        LoggerFactory.getLogger("AnyApp").debug("", e)
                    }
                }
                else -> {
                }
            }
        }
        
        network = client
        connectivityLogic = ConnectivityLogic(network)
        sleepLogic.start(client)
        sleepLogic.isUIVisible = AppInstance.instance.isUIVisible

        val auth = loadAuthParams()
        // Stored credentials count only when a secret is present and both uid and deviceId are
        // positive; otherwise the client starts unauthenticated.
        if (auth.secure.isNotEmpty() && auth.uid > 0 && auth.deviceId > 0) {
            serverManager.uid = auth.uid
            restoreLastServer()
            client.authParams = auth
            env = updateEnv(auth)
        }

        // Runs whether or not credentials were found, so a server is requested even before login.
        serverManager.queryForServer()
        analytics = Analytics(client, application)
        // With no Env, analytics starts with user id 0.
        analytics.start(env?.userId ?: 0L)
    }

    /**
     * Sends the device's build, ABI and screen details so the server can decide whether video
     * calls are allowed on this hardware.
     */
    private fun requestIsVideoCallsEnabled() {
        val builder = PBGetVideoCallsEnabledRequest.Builder().apply {
            this.sdk_int(Build.VERSION.SDK_INT)
            this.release(Build.VERSION.RELEASE)
            this.board(Build.BOARD)
            this.display(Build.DISPLAY)
            this.product(Build.PRODUCT)
            this.device(Build.DEVICE)
            this.cpu_abi(Build.CPU_ABI)
            this.cpu_abi2(Build.CPU_ABI2)
            this.manufacturer(Build.MANUFACTURER)
            this.brand(Build.BRAND)
            this.model(Build.MODEL)
            this.hardware(Build.HARDWARE)
            this.display_density(application.resources.displayMetrics.density)
            // SUPPORTED_ABIS and its 32/64-bit variants exist only from API 21, so older devices
            // send these fields unset.
            if (Build.VERSION.SDK_INT >= 21) {
                this.supported_abis(Build.SUPPORTED_ABIS?.toList())
                this.supported_32_bit_abis(Build.SUPPORTED_32_BIT_ABIS?.toList())
                this.supported_64_bit_abis(Build.SUPPORTED_64_BIT_ABIS?.toList())
            }
            // getRealSize, available from API 17, gives the full display size including system
            // bars; older versions fall back to displayMetrics, which can be smaller.
            if (Build.VERSION.SDK_INT >= 17) {
                val size = Point()
                val windowManager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getRealSize(size)
                this.display_width(size.x)
                this.display_height(size.y)
            } else {
                this.display_width(application.resources.displayMetrics.widthPixels)
                this.display_height(application.resources.displayMetrics.heightPixels)
            }
        }
        network.request(GetVideoCallsEnabledRequest(builder), PBGetVideoCallsEnabledResponse::class.java)
                .then(Executors.UI) {
                    try {
                        // If enabled is absent the !! throws, the catch logs it and the listener
                        // stays, so the request is retried on the next connection.
                        AppInstance.appServices.callService.setVideoCallsEnabled(result.message.enabled!!)
                        connectedListener.unlisten()
                    } catch (e: Exception) {
                        LoggerFactory.getLogger("AnyApp").debug("", e)
                    }
                }


    }


    /**
     * Loads the persisted config version and the Base64-encoded PBConfig into the network module's
     * globals; any failure, including no saved config, is logged and leaves them as they were.
     */
    private fun readServerConfig() {
        val prefs = PreferencesFactory.auth(application)

        try {
            serverConfigVersion = prefs.serverConfigVersion
            val serverConfig = prefs.serverConfig
            val bytes = serverConfig?.let { Base64.decode(serverConfig, Base64.NO_WRAP) }

            com.ixdetec.network.serverConfig = PBConfig.ADAPTER.decode(bytes)
        } catch (e: Exception) {
            LoggerFactory.getLogger("AnyApp").debug("Can not read Server Config", e)
        }

    }

    /**
     * Persists the config in the same Base64 form that readServerConfig decodes. The
     * ServerConfigUpdated event is posted even when saving fails.
     */
    private fun onServerConfigUpdated(pbConfig: PBConfig) {
        try {
            PreferencesFactory.auth(application).edit {
                serverConfigVersion = com.ixdetec.network.serverConfigVersion
                val buffer = Buffer()
                pbConfig.encode(buffer)
                serverConfig = buffer.readByteString().base64()
            }
        } catch (e: Exception) {
            LoggerFactory.getLogger("AnyApp").debug("Can not save Sever Config", e)
        }

        EventBus.getDefault().post(ServerConfigUpdated(pbConfig))
    }

    /**
     * Clearing server drops the current endpoint; the new query runs on the UI thread, and the
     * error message is posted to the app event bus for display.
     */
    private fun reconnect(network: IxdetecClient, localizedErrorMessage: String) {
        network.server = null
        Executors.UI.execute { serverManager.queryForServer() }
        AppInstance.appServices.appEventBus.post(UnexpectedServerErrorEvent(localizedErrorMessage))
    }

    /**
     * Restores nothing unless a parseable upload URL was saved, even when a server host is stored;
     * the voip address is optional.
     */
    private fun restoreLastServer() {
        val prefs = PreferencesFactory.auth(application)

        val lastHost = try {
            URL.parse(prefs.uploadServerURL ?: return)
        } catch (e: Exception) {
            return
        }

        prefs.serverHost?.let {
            val hostAndPort = HostAndPort(
                    host = it,
                    port = prefs.serverPort,
                    ssl = prefs.serverSSL)

            val voipHostAndPort = prefs.voipServerHost?.let {
                HostAndPort(
                        host = it,
                        port = prefs.voipServerPort,
                        ssl = prefs.voipServerSSL)
            }

            serverManager.restoreLastServer(hostAndPort, lastHost, voipHostAndPort)
        }
    }

    /**
     * The local env shadows the field. If the current Env belongs to a different uid it is
     * destroyed, its data cleared and the field nulled, so a fresh Env is built; an Env for the
     * same uid is returned unchanged.
     */
    private fun updateEnv(auth: AuthParams): Env? {
        var env: Env? = this.env
        env?.run {
            if (auth.uid != userId) {
                onDestroy()
                clearUserData()
                this@AnyService.env = null
                env = null
            }
        }

        if (env == null) {
            val userContextManager = application.userContextManager!!
            val userContext = userContextManager.currentUserContext
            // Without a current user context no Env is created and null is returned.
            if(userContext != null) {
                env = createEnv(auth, userContextManager, userContext)
            }
        }
        return env
    }

    /**
     * The Env is returned at once, while its startup continues asynchronously on the Env's own
     * executor.
     */
    private fun createEnv(auth: AuthParams, contextManager: UserContextManager, userContext: UserContext) = Env(
        application = application,
        context = application,
        userId = userContext.userId,
        eventBus = userContext.userEventBus,
        server = network,
        eventDispatcher = userContext.eventDispatcher,
        userContextManager = application.userContextManager!!
    )
        .apply {
            Promise.async {
                this.executor.await()
                // setAuthParams saves the new credentials only after updateEnv returns, so the
                // stored uid read here can still belong to the previous account; in that case that
                // account's data is cleared before onStart.
                val uid = loadAuthParams().uid
                if (uid != auth.uid) {
                    clearUserData(uid)
                }
                onStart(auth)
                // Switches back to the UI thread before subscribing sleepLogic and notifying the
                // context manager.
                Executors.UI.await()
                sleepLogic.subscribeToPCP(this@apply)
                contextManager.onEnvCreated(this@apply)
            }
        }

    /**
     * Detaching onQueueEmpty first stops the command processor from calling back into this
     * service; the catch covers a processor that was never initialised.
     */
    private fun destroyEnv(deleteUser: Boolean = false) {
        env?.run {
            try {
                pCommandProcessor.onQueueEmpty = null
            } catch (e: UninitializedPropertyAccessException) {
            }

            onDestroy()
            if (deleteUser) {
                clearUserData()
            }
        }

        // Cleared even when there was no Env, so callers can rely on env being null afterwards.
        env = null
    }

    private fun saveAuthParams(auth: AuthParams) {
        PreferencesFactory.auth(application).edit {
            uid = auth.uid
            deviceId = auth.deviceId
            secure = Base64.encodeToString(auth.secure, Base64.NO_WRAP)
            isNewAccount = auth.isNewAccount
        }
    }

    /**
     * Writes the refreshed secret only when one is already stored, so an update arriving after
     * logout does not bring the secret back.
     */
    private fun saveSecure(secure: ByteArray) {

        val prefs = PreferencesFactory.auth(application)
        if (prefs.secure != null) {
            prefs.edit { this.secure = Base64.encodeToString(secure, Base64.NO_WRAP) }
        }
    }

    /**
     * A missing secret becomes an empty array, which onCreate's isNotEmpty check treats as signed
     * out.
     */
    private fun loadAuthParams(): AuthParams {
        val prefs = PreferencesFactory.auth(application)
        return AuthParams(prefs.uid,
                prefs.deviceId,
                prefs.secure?.let { Base64.decode(it, Base64.NO_WRAP) } ?: byteArrayOf(),
                locale,
                version,
                prefs.isNewAccount)
    }

    private val locale: String
        get() = application.resources.configuration.locale.language

    val version: String
        get() = "1.84/b84"

    /**
     * uid is not reset, so the last account's id stays stored after logout and can be compared by
     * createEnv. The SSL flags go back to true.
     */
    private fun removeAuthParams() {
        PreferencesFactory.auth(application).edit {
            deviceId = 0
            secure = null
            isNewAccount = false
            serverHost = null
            serverPort = 0
            serverSSL = true
            uploadServerURL = null
            voipServerHost = null
            voipServerPort = 0
            voipServerSSL = true
        }
    }

    /**
     * Runs on the UI thread. The AuthorizationLostEvent is posted to the Env's bus before
     * destroyEnv nulls env; reversing the order would drop the event.
     */
    internal fun dropAuthorization(deleteUser: Boolean = false) {
        UIApplication.runOnUI {
            application.userContextManager!!.deleteCurrentContext()
            ShortcutBadgerFix.applyCount(application, 0)
            network.dropAuth()
            serverManager.uid = null
            removeAuthParams()
            env?.eventBus?.postSticky(AuthorizationLostEvent())
            dropGCMToken()
            destroyEnv(deleteUser)
        }
    }

    /**
     * Unlike dropAuthorization, the stored credentials and server are kept, so the next onCreate
     * can restore the session.
     */
    private fun dropConnection() {
        application.userContextManager!!.currentUserContext?.stop()
        ShortcutBadgerFix.applyCount(application, 0)
        serverManager.uid = null
        destroyEnv(deleteUser = false)
    }

    /**
     * deleteToken blocks on network I/O, so it runs on an executor instead of the caller's thread,
     * and only when Google Play services are available.
     */
    private fun dropGCMToken() {
        Promise.call(Executors.HTTP_HIGH) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS) {
                FirebaseInstanceId.getInstance().deleteToken("YOUR_FCM_SENDER_ID",
                        FirebaseMessaging.INSTANCE_ID_SCOPE)
            }
        }
    }

    private fun getBytes(prefs: SharedPreferences, key: String): ByteArray {
        val base64Str = prefs.getString(key, null)
        return if (TextUtils.isEmpty(base64Str)) {
            byteArrayOf()
        } else Base64.decode(base64Str, Base64.NO_WRAP)
    }

    /**
     * Silently does nothing when no user is active or the context has no app model.
     */
    private fun refreshGCM() {
        val userContext = application.userContextManager!!.currentUserContext ?: return
        val appModel = userContext.appModel ?: return
        val command: PersistentCommand<*> = RegisterPushToken()
        appModel.call(command)
    }

    /**
     * Pushes are ignored without an Env. The keys lSNId, raw and badge are handled independently,
     * so a bad value in one does not stop the others.
     */
    private fun receiveMessages(message: RemoteMessage) {
        val data = message.data

        env?.let { env ->
            data["lSNId"]?.let {
                try {
                    env.notifyPuller.processLastSeenFromGCM(java.lang.Long.parseLong(it))
                } catch (e: Exception) {
                    LoggerFactory.getLogger("AnyApp").debug("", e)
                }
            }

            // Decoding and processing run on the Env's executor; the payload is decoded with
            // NO_PADDING, unlike the NO_WRAP used for stored values.
            data["raw"]?.let {
                env.executor.execute {
                    try {
                        val raw = Base64.decode(it, Base64.NO_PADDING)
                        val rawPush = PBBaseMessage.ADAPTER.decode(raw)
                        env.notifyPuller.processMessageFromGCM(env, rawPush)
                    } catch (e: Exception) {
                        LoggerFactory.getLogger("AnyApp").debug("", e)
                    }
                }
            }

            data["badge"]?.let {
                try {
                    // A badge that is not an integer is logged and the count is left unchanged.
                    ShortcutBadgerFix.applyCount(application, Integer.parseInt(it))
                } catch (e: Exception) {
                    LoggerFactory.getLogger("AnyApp").debug("", e)
                }
            }
        }

    }

    /**
     * Exposes the client and connectivity logic to callers, and takes new credentials after a
     * successful authorization.
     */
    inner class IxdetecServiceBinder {
        val network: IxdetecClient
            get() = this@AnyService.network

        val connectivityLogic: ConnectivityLogic get() = this@AnyService.connectivityLogic

        /**
         * setUser runs before updateEnv because updateEnv builds the Env from the current user
         * context; the client receives authParams last, after the credentials are saved.
         */
        fun setAuthParams(authResponse: PBAuthorizeResponse) {
            val authParams = AuthParams(authResponse, this@AnyService.locale, this@AnyService.version)

            application.userContextManager!!.setUser(authParams.uid)

            serverManager.uid = authParams.uid
            env = updateEnv(authParams)
            saveAuthParams(authParams)
            network.authParams = authParams
        }

        /**
         * Returns true only when the connection was asleep and a wakeup was started; an awake
         * connection is left alone.
         */
        fun activateNetwork(): Boolean {
            val wakeUp: Boolean = sleepLogic.isInSleep
            if (wakeUp)
                sleepLogic.wakeupForPull()
            return wakeUp
        }

    }

    val serviceBinder: IxdetecServiceBinder get() = binder
    /**
     * Each read builds a new IxdetecServiceConnection around the current client.
     */
    val serviceConnection: IxdetecServiceConnection get() = IxdetecServiceConnection(network)
}
