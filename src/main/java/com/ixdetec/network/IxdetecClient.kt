/*
 * Keeps one socket connection to a server that speaks varint-framed protobuf messages, and matches
 * each request to its response by a numeric id. All state changes run as closures on the
 * executor's thread: the public setters and send post work there, and the socket observer handles
 * open, break and incoming packets. Requests wait in the insertion-ordered requests map until a
 * response, an error, a cancellation or a disconnect removes them. On each connection the first
 * packet is a version message whose salt keys an HMAC login; a successful login sends an
 * acknowledgement, reconciles requests whose answers may have been lost, and sets the
 * authenticated cell.
 */
package com.ixdetec.network

import com.ixdetec.network.requests.AuthenticateRequest
import com.ixdetec.network.requests.ConnectAcknowledgementRequest
import com.ixdetec.network.requests.GetConfigRequest
import com.ixdetec.network.requests.ReconcileRequest
import com.zentemex.ixdetec.proto2.PBBaseMessage
import com.zentemex.ixdetec.proto2.PBConfig
import com.zentemex.ixdetec.proto2.PBConnectResponse
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBGetConfigResponse
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBProtocolVersion
import com.zentemex.ixdetec.proto2.PBReconcileResponse
import com.zentemex.ixdetec.proto2.PBWrongNodeErrorInfo
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter

import java.net.ConnectException
import java.net.UnknownHostException
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLContext

import naga.ExceptionObserver
import naga.NIOSocket
import naga.NIOSocketSSL
import naga.SocketObserver

import okio.Buffer
import okio.ByteString

import sodium.Cell
import sodium.Sodium
import sodium.hold

class IxdetecClient(val log: Logger?) {
    companion object {
        /**
         * Next request id, shared by every client in the process; each send, resend and
         * acknowledgement takes the current value and increments it, so a resent request gets a
         * fresh id.
         */
        var ID_GEN = 0L
    }

    val executor = EventMachine()
    private val pinger = Pinger(executor)

    fun get_server() = _server
    fun set_server(value: HostAndPort?) { _server = value }
    @Volatile private var _server: HostAndPort? = null
    /**
     * Assignment is posted to the executor, so a read right after setting may still return the old
     * value; a changed value closes the current socket and opens one to the new host, or leaves
     * none when the value is null.
     */
    var server
        get() = get_server()
        set(value) = executor.execute {
            if (get_server() != value) {
                set_server(value)
                reconnect()
            }
        }

    @Volatile private var _authParams: AuthParams? = null

    /**
     * The setter posts to the executor and logs in at once if the current connection's version
     * salt is known; setting null only clears the parameters, because authenticate() needs both.
     */
    var authParams: AuthParams?
        get() = _authParams
        set(value) = executor.execute {
            _authParams = value
            authenticate()
        }

    var badServerListener: ((uid: Long?) -> Unit)? = null
    var onSecureUpdateListener: ((secure: ByteArray) -> Unit)? = null
    var errorObserver: ((e: Exception) -> Unit)? = null
    var serverTimeListener: ((time: Long) -> Unit)? = null
    var wrongProtocolVersionListener: (() -> Unit)? = null
    var authFailedListener: ((error: Int) -> Unit)? = null
    var serverConfigUpdated: ((config:PBConfig) -> Unit)? = null
    var networkEmptyListener: ((empty: Boolean) -> Unit)? = null

    /**
     * Cleared by connectionBroken only when the broken socket is still this one, so a late event
     * from a replaced socket does not drop the new connection.
     */
    @Volatile internal var socket: NIOSocket? = null
    /**
     * Pending delayed reconnect; open, reconnect and goToSleep cancel it, so at most one is
     * scheduled.
     */
    private var connectAction: DelayedAction? = null
    /**
     * Salt from the latest version message; login waits until it is set.
     */
    private var versionMessageSalt: ByteArray? = null
    /**
     * True from the start of reconcileRequest until its async block ends; while true, send holds
     * back flag-8 requests.
     */
    internal var isInReconcile = false


    /**
     * Keyed by the id each request was last sent with. Requests not yet sent also wait here until
     * sendPendingRequests or reconcileRequest flushes them.
     */
    internal val requests = LinkedHashMap<Long, RequestInfo>()
    internal var authenticated = false

    @Volatile var isUpdateRecommended = false
        internal set

    internal val authenticatedSink = Sodium.streamSink<Boolean>()
    private val connectedSink = Sodium.streamSink<Boolean>()

    /**
     * The held cells start false and follow every value pushed to their sinks.
     */
    val authenticatedCell: Cell<Boolean> = authenticatedSink.hold(false)
    val connectedCell: Cell<Boolean> = connectedSink.hold(false)

    /**
     * Milliseconds before the next delayed reconnect; reset to 100 when a version message arrives.
     */
    private var reconnectDelay = 100L

    /**
     * Replaced only after it has settled, so callers already waiting on serverConfigPromise still
     * get a later config.
     */
    private var serverConfigCompletion = Promise.create<PBConfig>()
    val serverConfigPromise: Promise<PBConfig> get() = serverConfigCompletion.promise

    init {
        // Failures the socket service reports outside a callback are logged, and connect or host
        // lookup failures drop the server.
        executor.getService().setExceptionObserver(object : ExceptionObserver {
            override fun notifyExceptionThrown(e: Throwable) {
                log?.error(e)
                checkBadServer(e)
            }
        })
        executor.start()
        executor.execute {
            log?.debug("Started network thread.")
        }
    }

    /**
     * Returns true for ConnectException and UnknownHostException. In that case it clears the
     * server through the setter, which posts a reconnect that opens no socket, and reports the uid
     * of the current authParams.
     */
    private fun checkBadServer(e: Throwable): Boolean {
        val isBadServer = e is ConnectException || e is UnknownHostException
        if (isBadServer) {
            server = null
            badServerListener?.invoke(authParams?.uid)
        }
        return isBadServer
    }

    private fun open(it: HostAndPort): NIOSocket {
        log?.debug("Connecting to ${it}")
        // A direct open replaces any scheduled reconnect.
        connectAction?.cancel();
        connectAction = null

        val socket = if (it.ssl) {
            val sslEngine = SSLContext.getDefault().createSSLEngine(it.name, it.port)
            // With the HTTPS algorithm, the engine checks the server certificate against the peer
            // name given to createSSLEngine.
            sslEngine.sslParameters = sslEngine.sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
            executor.getService().openSSLSocket(sslEngine, it.host, it.port)
        } else {
            executor.getService().openSocket(it.host, it.port)
        }

        socket.socket().tcpNoDelay = true
        socket.socket().soTimeout = 15 * 1000

        // naga's NIOSocket has no getter for its reader: packetReceived finds it in the socket's tag.
        val packetReader = VarIntPacketReader()
        socket.tag = packetReader
        socket.setPacketReader(packetReader)
        socket.setPacketWriter(VarIntPacketWriter())
        // Every socket shares the one observer; expectVersion and authenticated are reset on each
        // open.
        socket.listen(observer)
        return socket
    }

    inline fun <reified R :Message<R,*>> request(request: Request<R>): Promise<Response<R>> {
        return request(request, R::class.java)
    }

    /**
     * The promise is settled by processResponse, by a disconnect of a flag-1 request, or by a
     * cancellation.
     */
    fun <R : Message<R,*>> request(
        request: Request<R>,
        responseType: Class<R>
    ): Promise<Response<R>> {
        val tcs = Promise.create<Response<R>>()
        send(request, responseType, tcs)
        return tcs.promise
    }

    /**
     * Fire-and-forget: with no completion, a response is still decoded and removed, then dropped.
     */
    inline fun <reified R: Message<R,*>> send(request: Request<R>) {
        send(request, R::class.java, null)
    }

    fun <R : Message<R,*>> send(
        request: Request<R>,
        responseType: Class<R>,
        tcs: Completion<Response<R>>?
    ) {
        // The id is taken before the flag checks, so a request rejected by flag 1 still uses one
        // up.
        executor.execute action@{
            val socket = socket;
            val id = ID_GEN++

            // flag 1: fail at once while there is no open connection
            if (request.flags and 1 == 1 &&
                (socket == null || !socket.isOpen)
            ) {
                tcs?.setError(DisconnectedException(null))
                return@action
            }

            // flag 4: a newer equal request replaces the pending one
            if (request.flags and 4 == 4) {
                val li = requests.iterator()
                while (li.hasNext() ) {
                    val mi = li.next().value
                    if (mi.request == request) {
                        li.remove()
                        mi.tcs?.setError(CancellationException())
                    }
                }
            }

            // The request is registered before any send. If the checks below fail, it stays queued
            // until the version message, login or the end of reconcile sends it. The erased cast
            // works because processResponse decodes by responseType.
            requests.put(id,
                RequestInfo(
                    tcs as Completion<Response<Message<*,*>>>?,
                    request,
                    responseType
                )
            )
            notifyNetworkEmpty()

            // flag 2: may be sent before authentication; flag 8: held back while reconciling
            if (socket != null && socket.isOpen
                && (authenticated || (request.flags and 2 == 2))
                && (!isInReconcile || (request.flags and 8 != 8))
            ) {
                // For example, a flag-8 request made while reconciling stays queued here and goes
                // out from the end of reconcileRequest.
                sendRequest(socket, id, request)
            }
        }
    }


    /**
     * An id with no entry, such as the acknowledgement or a cancelled request, is ignored. An
     * error response is thrown as ServerException so that server errors and decode failures both
     * fail the completion and reach errorObserver.
     */
    internal fun processResponse(msg: PBBaseMessage) {
        val id = msg.id
        val requestInfo = requests.remove(id) ?: return
        try {
            val msgArray = Buffer().write(msg.message)
            if (msg.type == PBMessageType.ErrorResponse.value) {
                throw ServerException(id, PBErrorResponse.ADAPTER.decode(msgArray))
            } else {
                val response = ProtoAdapter.get(requestInfo.responseType).decode(msgArray)
                log?.debug("<< ${id} ${response}")
                requestInfo.tcs?.setResult(Response(response, msg.ctime))
            }
        } catch (e: Exception) {
            log?.error(e)
            requestInfo.tcs?.setError(e)

            if (e is ServerException) {
                when (e.error.error) {
                    // WRONG_NODE drops the server and reports the uid taken from the error info.
                    PBErrorResponse.Error.WRONG_NODE.value -> {
                        server = null
                        badServerListener?.invoke(getUidFromWrongNode(e.error))
                    }
                }
            }

            errorObserver?.invoke(e)
        }
        notifyNetworkEmpty()
    }

    /**
     * Called after every change to requests, even when the result does not change.
     */
    private fun notifyNetworkEmpty() {
        // Reports true when nothing is pending or when every pending request is a pull-notifications
        // or ping request.
        networkEmptyListener?.invoke(requests.isEmpty() || requests.values.all {
            it.request.type == PBMessageType.PullNotificationsRequest || it.request.type == PBMessageType.PingRequest
        })
    }

    /**
     * Wraps the encoded inner message in a base message with id and type; the requests map is not
     * touched.
     */
    internal fun sendRequest(
        socket: NIOSocket,
        id: Long,
        request: Request<*>
    ) {
        socket.write(
            PBBaseMessage.Builder()
                .id(id)
                .type(request.type.value)
                .message(ByteString.of(*request.message.encode()))
                .build()
                .encode()
        )
        log?.debug(">> ${id} ${request.message}")
    }

    private val observer = object : SocketObserver {
        // The first packet on each connection is the protocol version, not a base message.
        private var expectVersion = false

        override fun connectionOpened(nioSocket: NIOSocket) {
            if (nioSocket is NIOSocketSSL)
                nioSocket.beginHandshake()

            log?.debug("Connection opened")
            expectVersion = true
            // With authenticated reset, only flag-2 requests can go out until login completes.
            authenticated = false
        }

        override fun connectionBroken(nioSocket: NIOSocket, exc: Exception?) {
            log?.debug("Connection broken")
            expectVersion = true
            authenticated = false
            authenticatedSink.send(false)
            connectedSink.send(false)
            pinger.stop()

            if (socket == nioSocket)
                socket = null

            // A reconnect is scheduled only for a break that carries an exception that is not a
            // bad-server error; bad-server errors drop the server instead.
            if (exc != null) {
                log?.error(exc)
                if (!checkBadServer(exc)){
                    reconnectDelayed()
                }
            }

            // A flag-8 request is marked for reconcile because its answer may have been lost,
            // while a flag-1 request fails. A request with both flags is marked and then removed.
            val li = requests.iterator()
            while (li.hasNext()) {
                val mi = li.next()
                val request = mi.value
                if (request.request.flags and 8 == 8) {
                    request.isReconcileAwaiting = true
                }
                if (request.request.flags and 1 == 1) {
                    li.remove()
                    request.tcs?.setError(DisconnectedException(exc));
                }
            }
        }

        // The byte array argument is ignored; the reader stored on the socket's tag has collected
        // the complete frames, which are cleared after dispatch so each frame is handled once.
        override fun packetReceived(socket: NIOSocket, zero: ByteArray) {
            val vp = socket.tag as VarIntPacketReader
            vp.packets.forEach {
                actualPacketReceived(it, socket)
            }
            vp.packets.clear()
        }

        private fun actualPacketReceived(
            packet: ByteArray,
            nioSocket: NIOSocket
        ) {
            if (expectVersion) {
                expectVersion = false
                reconnectDelay = 100
                val version = PBProtocolVersion.ADAPTER.decode(packet)
                log?.debug("Version: ${version}")
                // Equal or older major versions are accepted; a newer one drops the server and
                // calls wrongProtocolVersionListener.
                if (version.majorVersion <= PBProtocolVersion.DEFAULT_MAJORVERSION) {
                    pinger.start(nioSocket)
                    // The salt must be stored before authenticate() below, which reads it.
                    versionMessageSalt = version.randomSalt.toByteArray()
                    // do not send requests in optimistic mode before authentication
                    // except requests which not needed in authorization
                    val toSend = requests.entries.filter { it.value.request.flags and 2 == 2 }
                    sendPendingRequests(nioSocket, toSend)
                    notifyNetworkEmpty()

                    updateServerConfig(version.configVersion)

                    authenticate()
                    connectedSink.send(true)
                } else {
                    server = null
                    wrongProtocolVersionListener?.invoke()
                }
            } else {
                // serverTimeListener gets ctime before the response is dispatched; pinger also
                // sees the message.
                val msg = PBBaseMessage.ADAPTER.decode(packet)
                serverTimeListener?.invoke(msg.ctime)

                pinger.onMessageReceived(nioSocket)
                processResponse(msg)
            }
        }

        override fun packetSent(nioSocket: NIOSocket, tag: Any?) {

        }
    }

    /**
     * Runs from both the authParams setter and the version message, so the login starts on
     * whichever of the two comes last.
     */
    private fun authenticate() {
        val p = authParams
        val salt = versionMessageSalt
        if (p != null && salt != null) {
            authenticate(p, salt)
        }
    }

    private fun authenticate(p: AuthParams, salt: ByteArray) {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(p.secure, "HmacSHA256"))
        // The login hash is the first 16 bytes of the HMAC-SHA256 of the salt, keyed by the
        // current secret.
        val hash = ByteString.of(mac.doFinal(salt), 0, 16)
        request(
            AuthenticateRequest(
                p.uid,
                hash,
                p.locale,
                p.deviceId,
                p.version
            ), PBConnectResponse::class.java
        ).then {
            try {
                val response = result.message
                authenticated = true
                // doFinal resets the Mac, so the same key derives the next secret from
                // nextSecureSalt.
                saveNextSecure(mac.doFinal(response.nextSecureSalt.toByteArray()))

                socket?.let {
                    // The acknowledgement gets an id but no entry in requests, so any reply to it
                    // is ignored.
                    sendRequest(it, ID_GEN++, ConnectAcknowledgementRequest())
                    reconcileRequest(it)
                }

                isUpdateRecommended = response.isUpdateRecommended ?: false

                authenticatedSink.send(true)
            } catch (e: ServerException) {
                when (e.error.error) {
                    PBErrorResponse.Error.USER_NOT_FOUND.value,
                    PBErrorResponse.Error.DEVICE_NOT_FOUND.value,
                    PBErrorResponse.Error.AUTHORIZATION_FAILED.value -> {
                        // only requests allowed before authentication survive a failed login
                        removeCommandIf(e) { it.request.flags and 2 != 2 }
                        authParams = null
                        authFailedListener?.invoke(e.error.error)
                    }
                    PBErrorResponse.Error.WRONG_AUTHORIZATION_STATE.value ->
                        executor.execute { reconnect() }
                    else -> {}
                }
            }
        }
    }

    /**
     * If the error info cannot be decoded, the error is logged and badServerListener gets a null
     * uid.
     */
    private fun getUidFromWrongNode(error: PBErrorResponse): Long? {
        return try {
            PBWrongNodeErrorInfo.ADAPTER.decode(error.info).uid
        } catch (e: Exception) {
            log?.error(e)
            null
        }
    }

    /**
     * The listener hears the new secret first. The backing field is then written directly because
     * the authParams setter would start another login. If the parameters were cleared meanwhile,
     * only the listener is told.
     */
    internal fun saveNextSecure(newSecure: ByteArray) {
        onSecureUpdateListener?.invoke(newSecure)
        authParams?.let { _authParams = AuthParams(it, newSecure) }
    }

    class RequestInfo(
        val tcs: Completion<Response<Message<*,*>>>?,
        val request: Request<*>,
        val responseType: Class<out Message<*,*>>
    ) {
        /**
         * Set by connectionBroken for flag-8 requests; reconcileRequest asks the server about
         * these ids and then clears the flag.
         */
        var isReconcileAwaiting = false
    }

    /**
     * Each entry is re-keyed under a fresh id and moved to the end of the map, so a late answer to
     * the old id is ignored. For example, entry 5 with ID_GEN at 12 is stored and sent as id 12,
     * and ID_GEN becomes 13.
     */
    internal fun sendPendingRequests(socket: NIOSocket, toSend: List<MutableMap.MutableEntry<Long, RequestInfo>>) {
        toSend.forEach {
            val requestId = it.key
            val requestInfo = it.value
            requests.remove(requestId)
            requests[ID_GEN] = requestInfo
            sendRequest(socket, ID_GEN++, requestInfo.request)
        }
    }

    /**
     * Acts only after goToSleep, and reconnects only when no socket exists and a server is known.
     */
    fun wakeup() {
        executor.execute {
            if (isInSleep) {
                isInSleep = false
                if (socket == null && server != null) {
                    reconnect()
                }
            }
        }
    }

    private var isInSleep = false

    /**
     * Pending requests are kept; the cancelled reconnect and the stopped pinger keep the client
     * idle until wakeup.
     */
    fun goToSleep() {
        executor.execute {
            if (!isInSleep) {
                isInSleep = true
                connectAction?.cancel()
                connectAction = null
                pinger.stop()
                socket?.close()
                socket = null
            }
        }
    }

    /**
     * Runs on the socket's queue and only reports a synthetic ServerException with id -1 to
     * errorObserver; no request is affected, and nothing happens without a socket.
     */
    fun simulateError() {
        socket?.queue {
            val error = PBErrorResponse.Builder()
                .error(PBErrorResponse.Error.EXCEPTION.value)
                .errorMessage("Simulate Error")
                .localizedErrorMessage("LocalizedErrorMessage")
                .build()

            errorObserver?.invoke(ServerException(-1, error))
        }
    }

    /**
     * Fails every pending request with CancellationException and reconnects without login
     * parameters.
     */
    fun dropAuth() {
        executor.execute {
            authParams = null
            cancelAllRequests()
            reconnect()
        }
    }

    /**
     * Delays grow 100, 200, ... 6400, then 12800 ms, where doubling stops because 12800 is not
     * below 10000.
     */
    private fun reconnectDelayed() {
        connectAction?.cancel()
        connectAction = executor.executeLater(reconnectDelay)  {
            reconnect()
        }

        if (reconnectDelay < 10000)
            reconnectDelay *= 2
    }

    /**
     * Closing first means at most one socket is live; with no server the client stays
     * disconnected.
     */
    internal fun reconnect() {
        connectAction?.cancel()
        connectAction = null
        socket?.close()
        socket = server?.let { open(it) }
    }

    private fun cancelAllRequests() {
        val e = CancellationException()
        requests.entries.forEach { it.value.tcs?.setError(e) }
        requests.clear()
        notifyNetworkEmpty()
    }

    /**
     * A cached config with the same version settles a pending promise without a request; otherwise
     * the config is fetched again.
     */
    private fun updateServerConfig(configVersion: Int) {
        serverConfig.let {
            if (it != null && serverConfigVersion == configVersion) {
                if (serverConfigCompletion.promise.isPending)
                    serverConfigCompletion.setResult(it)
                return
            }
        }
        // A promise that is still pending is kept so existing waiters get the new config. A lost
        // connection below leaves it pending for the next one; other failures fail it.
        if (!serverConfigCompletion.promise.isPending)
            serverConfigCompletion = Promise.create<PBConfig>()

        request(GetConfigRequest(), PBGetConfigResponse::class.java).then {
            try {
                // A missing config throws here and fails the promise like any decode error.
                val config = result.message.config!!
                serverConfig = config
                serverConfigVersion = configVersion
                serverConfigUpdated?.invoke(config)
                serverConfigCompletion.setResult(config)
            } catch (e : Exception) {
                log?.error(e)
                if (e !is DisconnectedException && serverConfigCompletion.promise.isPending)
                    serverConfigCompletion.setError(e)
            }
        }
    }

    /**
     * Does nothing when no requests are pending. Otherwise it first sends every request without
     * flag 8 under a fresh id. It then waits for the server config, which supplies
     * maxReconcileIds.
     */
    internal fun reconcileRequest(socket: NIOSocket) {
        if (requests.isEmpty())
            return

        isInReconcile = true
        sendPendingRequests(
            socket,
            requests.entries.filter { r ->
                r.value.request.flags and 8 != 8
            })

        Promise.async {
            val config = try { serverConfigPromise.await() } catch (e: Exception) { log?.error(e); null }
            // Flag-8 entries keep the ids they were last sent with, so the server is asked about
            // exactly those ids.
            val ids = requests
                .asSequence()
                .filter { it.value.isReconcileAwaiting }
                .map { it.key }
                .toMutableList()
            if (config != null && ids.isNotEmpty()) {
                val chunks = ids.splitBy(config.maxReconcileIds)
                // One ReconcileRequest per chunk; each returned message goes through
                // processResponse and settles the matching entry.
                val promises = chunks.map {
                    request(ReconcileRequest(it), PBReconcileResponse::class.java)
                }

                promises.forEach {
                    try{
                        val all = it.await()
                        all.message.messages.forEach {
                            msg -> processResponse(msg)
                        }
                    } catch (e : Exception){
                        log?.error(e)
                    }
                }

                requests.entries.forEach { it.value.isReconcileAwaiting = false}
            }

            // If the config failed or nothing awaited reconcile, the step above is skipped, but
            // reconcile still ends. Flag-8 requests still pending, including any queued meanwhile,
            // are then sent under fresh ids.
            isInReconcile = false
            sendPendingRequests(socket, requests.entries.filter { r ->
                r.value.request.flags and 8 == 8
            })
        }
    }

    /**
     * Matching requests are removed and fail with a DisconnectedException wrapping the given
     * exception.
     */
    private fun removeCommandIf(exception: Exception, body: (requestInfo: RequestInfo) -> Boolean) {
        val li = requests.iterator();
        while (li.hasNext()) {
            val mi = li.next();
            if (body(mi.value)) {
                li.remove()
                mi.value.tcs?.setError(DisconnectedException(exception));
            }
        }
    }
}
