// Stand-in for the VoIP signalling server (what evtatro.services.MTServerManager talks to): a TCP
// socket, plain or TLS, each frame a 4-byte little-endian length and a protos.Request (client) or
// protos.Response (server) body. It checks the session token that the client derives from the
// token secret the messenger handed out (GetVoIPAuthTokenRequest), keeps the calls and their peers,
// answers make call, answer, end and invite, and notifies every device of the call's users of each
// change (CALL) and each connected device of its link (LINK_REQUEST). Media is not relayed: the link
// names this server's own address, where no UDP relay answers, so calls are signalling only. Each
// call's start, joins, leaves, misses and end go to the messenger's call history (callEvents).
package stubs.voip

import com.zentemex.ixdetec.proto2.PBCallEventNotify
import com.zentemex.ixdetec.proto2.PBMessageType
import okio.Buffer
import okio.ByteString
import protos.Call
import protos.CallControlCommand
import protos.CallLinkRequest
import protos.CallState
import protos.EndCallReason
import protos.Endpoint
import protos.MakeCallResponse
import protos.Peer
import protos.PeerState
import protos.Request
import protos.RequestType
import protos.Response
import protos.ResponseStatus
import protos.SessionStartResponse
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

/**
 * tokenSecret gives the VoIP token secret last issued to a user's device by the messenger, or null
 * when none was. With ssl the socket speaks TLS (the app uses plain TCP only for the host
 * "localhost"). Port 0 takes a free port.
 */
class VoipServer(
    host: String = "localhost",
    port: Int = 0,
    ssl: SSLContext? = null,
    var maxGroupSize: Int = 8,
    var ringTimeoutMillis: Long = 60_000L,
    private val tokenSecret: (uid: Long, deviceId: Long) -> ByteArray?,
) : AutoCloseable {
    private val server: ServerSocket = (ssl?.serverSocketFactory?.createServerSocket(port, 50, InetAddress.getByName(host))
        ?: ServerSocket(port, 50, InetAddress.getByName(host)))
    private val linkHost = host
    private val lock = Any()
    private val random = SecureRandom()
    private val timer = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "voip-timer").apply { isDaemon = true } }

    private val connections = LinkedHashSet<Connection>()
    private val calls = LinkedHashMap<Long, LiveCall>()
    /** Users who ever started a session: the only ones a call can ring. */
    private val callable = HashSet<Long>()
    /** (uid, deviceId) -> the token secret and the last counter accepted with it. */
    private val counters = HashMap<Pair<Long, Long>, Pair<ByteString, Long>>()

    val port: Int get() = server.localPort

    /** Takes each call event (CallEventNotify) with the users whose call history it belongs to. */
    var callEvents: (users: List<Long>, event: PBCallEventNotify) -> Unit = { _, _ -> }

    private class PeerEntry(val uid: Long, var nick: String, val streamId: Int, val inviterUid: Long) {
        var deviceId = 0L
        var state = PeerState.RINGING
        var personalKey: ByteString = ByteString.EMPTY
        var secret = ""
    }

    private inner class LiveCall(val callId: Long, val authorId: Long, val groupId: Long, val encryptionKeyId: ByteString?,
                                 val callee: Long) {
        val peers = ArrayList<PeerEntry>()
        /** Everyone who was ever in the call, and whether they took part. */
        val members = LinkedHashMap<Long, Boolean>()
        var nextStreamId = 1
        var timeout: ScheduledFuture<*>? = null
        fun peer(uid: Long) = peers.firstOrNull { it.uid == uid }
        fun add(uid: Long, nick: String, inviter: Long) = PeerEntry(uid, nick, nextStreamId++, inviter).also {
            peers.add(it)
            members.putIfAbsent(uid, uid == authorId)
        }
        fun proto(state: CallState = CallState.ACTIVE, reason: EndCallReason? = null): Call = Call.Builder()
            .callId(callId).state(state).authorId(authorId).groupId(groupId).encryptionKeyId(encryptionKeyId)
            .endCallReason(reason)
            .peers(peers.map {
                Peer.Builder().uid(it.uid).nick(it.nick).publicId("").streamId(it.streamId).inviterUid(it.inviterUid)
                    .deviceId(it.deviceId).callState(it.state).personalKey(it.personalKey).build()
            })
            .build()
    }

    fun start(): VoipServer {
        thread(isDaemon = true, name = "voip-accept") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                val c = Connection(socket)
                synchronized(lock) { connections.add(c) }
                thread(isDaemon = true, name = "voip-${socket.port}") { c.run() }
            }
        }
        return this
    }

    override fun close() {
        server.close()
        synchronized(lock) { connections.toList() }.forEach { it.close() }
        timer.shutdownNow()
    }

    /** The live calls' ids, for a tester. */
    fun callIds(): List<Long> = synchronized(lock) { calls.keys.toList() }

    private inner class Connection(private val socket: Socket) {
        private val out = BufferedOutputStream(socket.getOutputStream())
        var uid = 0L
        var deviceId = 0L
        var nick = ""
        var started = false

        fun send(response: Response) {
            val body = response.encode()
            try {
                synchronized(out) {
                    val length = Buffer().writeIntLe(body.size).readByteArray()
                    out.write(length)
                    out.write(body)
                    out.flush()
                }
            } catch (e: IOException) {
                close()
            }
        }

        fun close() {
            try { socket.close() } catch (e: IOException) { }
        }

        fun run() {
            try {
                socket.tcpNoDelay = true
                val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
                while (true) {
                    val length = Integer.reverseBytes(input.readInt())
                    if (length < 0 || length > MAX_FRAME) break
                    val body = ByteArray(length)
                    input.readFully(body)
                    val request = try { Request.ADAPTER.decode(body) } catch (e: IOException) { continue } catch (e: IllegalStateException) { continue }
                    synchronized(lock) { handle(this, request) }
                }
            } catch (e: IOException) {
            } finally {
                synchronized(lock) {
                    connections.remove(this)
                    if (started) dropDevice(uid, deviceId)
                }
                close()
            }
        }
    }

    private fun reply(c: Connection, request: Request, status: ResponseStatus = ResponseStatus.NO_ERROR, text: String = "",
                      build: (Response.Builder) -> Unit = {}) {
        val b = Response.Builder().seq(request.seq).type(request.type).status(status).statusText(text)
        build(b)
        c.send(b.build())
    }

    private fun handle(c: Connection, r: Request) {
        when {
            r.type == RequestType.PING -> reply(c, r)
            r.type == RequestType.SESSION_START -> sessionStart(c, r)
            !c.started -> reply(c, r, ResponseStatus.UNAUTHORIZED, "No session")
            r.type == RequestType.MAKE_CALL -> makeCall(c, r)
            r.type == RequestType.CALL_CONTROL -> callControl(c, r)
            r.type == RequestType.CALL_INVITE -> invite(c, r)
            else -> reply(c, r) // SET_PUSH_TOKEN, LOG_CALL: taken note of, nothing to keep
        }
    }

    private fun sessionStart(c: Connection, r: Request) {
        val auth = r.sessionStart?.authData
        if (auth == null) {
            reply(c, r, ResponseStatus.UNKNOWN_ERROR, "No auth data")
            return
        }
        val secret = tokenSecret(auth.uid, auth.deviceId)
        val key = auth.uid to auth.deviceId
        val secretId = secret?.let { ByteString.of(*it) }
        val last = counters[key]?.takeIf { it.first == secretId }?.second
        if (secret == null || !MessageDigest.isEqual(sessionToken(secret, auth.uid, auth.deviceId, auth.authCounter), auth.authToken.toByteArray())
            || (last != null && auth.authCounter <= last)) {
            reply(c, r, ResponseStatus.AUTH_ERROR, "Bad token")
            return
        }
        counters[key] = secretId!! to auth.authCounter
        c.uid = auth.uid
        c.deviceId = auth.deviceId
        c.nick = r.sessionStart.nick ?: ""
        c.started = true
        callable.add(auth.uid)
        val active = calls.values.firstOrNull { call -> call.peers.any { it.uid == c.uid } }
        reply(c, r) {
            it.sessionStart(SessionStartResponse.Builder().uid(c.uid).maxGroupSize(maxGroupSize).activeCall(active?.proto()).build())
        }
    }

    private fun busy(uid: Long) = calls.values.any { call -> call.peers.any { it.uid == uid } }

    private fun makeCall(c: Connection, r: Request) {
        val m = r.makeCall
        val callees = m?.uid.orEmpty().filter { it != c.uid }.distinct()
        if (m == null || callees.isEmpty()) {
            reply(c, r, ResponseStatus.UNKNOWN_ERROR, "Nobody to call")
            return
        }
        if (busy(c.uid)) {
            reply(c, r, ResponseStatus.BUSY_ERROR, "Already in a call")
            return
        }
        if (callees.size + 1 > maxGroupSize) {
            reply(c, r, ResponseStatus.UNKNOWN_ERROR, "Too many members")
            return
        }
        // Call ids are random 63-bit numbers, as a server's are: no two meet, even XORed with a stream id.
        val call = LiveCall(random.nextLong() ushr 1, c.uid, m.groupId, m.encryptionKeyId, callees.first())
        // The caller waits RINGING with itself as inviter until its device answers with its key.
        call.add(c.uid, c.nick, c.uid).deviceId = c.deviceId
        var busyCallee = false
        for (uid in callees) {
            if (uid !in callable) continue
            if (busy(uid)) { busyCallee = true; continue }
            call.add(uid, "", c.uid)
        }
        calls[call.callId] = call
        reply(c, r) { it.makeCall(MakeCallResponse.Builder().callId(call.callId).build()) }
        if (busyCallee && m.groupId == 0L) {
            end(call, EndCallReason.BUSY)
            return
        }
        notify(call)
        history(call)
        call.timeout = timer.schedule({ synchronized(lock) { ringTimeout(call) } }, ringTimeoutMillis, TimeUnit.MILLISECONDS)
    }

    private fun callControl(c: Connection, r: Request) {
        val control = r.callControl
        val call = control?.let { calls[it.callId] }
        val peer = call?.peer(c.uid)
        if (call == null || peer == null) {
            reply(c, r, ResponseStatus.UNKNOWN_ERROR, "No such call")
            return
        }
        when (control.command) {
            CallControlCommand.ANSWER -> {
                if (peer.state == PeerState.CONNECTED && peer.deviceId != c.deviceId) {
                    reply(c, r, ResponseStatus.UNKNOWN_ERROR, "Answered on another device")
                    return
                }
                peer.state = PeerState.CONNECTED
                peer.deviceId = c.deviceId
                peer.nick = c.nick
                peer.personalKey = control.personalKey ?: ByteString.EMPTY
                peer.secret = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
                reply(c, r)
                notify(call)
                if (call.members.put(peer.uid, true) == false)
                    history(call) { it.join(PBCallEventNotify.Join.Builder().joinedUserId(peer.uid).inviterId(peer.inviterUid).build()) }
                c.send(Response.Builder().seq(0).type(RequestType.LINK_REQUEST).status(ResponseStatus.NO_ERROR)
                    .linkNotify(CallLinkRequest.Builder().callId(call.callId).peerSecret(peer.secret)
                        .addresses(listOf(Endpoint.Builder().host(linkHost).port(port).build())).build())
                    .build())
            }
            CallControlCommand.END -> {
                reply(c, r)
                leave(call, peer)
            }
            else -> reply(c, r)
        }
    }

    private fun invite(c: Connection, r: Request) {
        val invite = r.callInvite
        val call = invite?.let { calls[it.callId] }
        if (call == null || call.peer(c.uid)?.state != PeerState.CONNECTED) {
            reply(c, r, ResponseStatus.UNKNOWN_ERROR, "No such call")
            return
        }
        val added = invite.uid.filter { it in callable && call.peer(it) == null && !busy(it) }
        if (call.peers.size + added.size > maxGroupSize) {
            reply(c, r, ResponseStatus.UNKNOWN_ERROR, "Too many members")
            return
        }
        added.forEach { call.add(it, "", c.uid) }
        reply(c, r)
        notify(call)
    }

    /**
     * A peer leaves. The call ends once nobody is left to talk to: no peer connected, or one
     * connected and nobody ringing; a callee leaving while ringing made it a rejected call. The
     * last snapshot still names everyone who was in the call, as the app reads its members there.
     */
    private fun leave(call: LiveCall, peer: PeerEntry) {
        val users = call.peers.map { it.uid }
        val rest = call.peers.filter { it !== peer }
        val connected = rest.count { it.state == PeerState.CONNECTED }
        val ringing = rest.count { it.state == PeerState.RINGING }
        if (connected == 0 || (connected == 1 && ringing == 0)) {
            end(call, if (peer.state == PeerState.RINGING && peer.uid != call.authorId) EndCallReason.REJECTED else EndCallReason.MANUAL, peer)
        } else {
            call.peers.remove(peer)
            notify(call, users)
            history(call) { it.leave(PBCallEventNotify.Leave.Builder().leftUserId(peer.uid).build()) }
        }
    }

    private fun ringTimeout(call: LiveCall) {
        if (calls[call.callId] !== call) return
        if (call.peers.count { it.state == PeerState.CONNECTED } <= 1) return end(call, EndCallReason.SERVER)
        val users = call.peers.map { it.uid }
        val missed = call.peers.filter { it.state == PeerState.RINGING }
        call.peers.removeAll(missed)
        notify(call, users)
        history(call) { it.miss(miss(missed)) }
    }

    /**
     * The history hears who left, when the call was answered or the leaver declined it, and who
     * missed it: the callees still ringing.
     */
    private fun end(call: LiveCall, reason: EndCallReason, leaver: PeerEntry? = null) {
        calls.remove(call.callId)
        call.timeout?.cancel(false)
        notify(call.peers.map { it.uid }, call.proto(CallState.ENDED, reason))
        val left = leaver?.takeIf { call.members.count { it.value } > 1 || it.state == PeerState.RINGING }
        val missed = call.peers.filter { it.state == PeerState.RINGING && it !== leaver && it.uid != call.authorId }
        history(call, true) {
            it.leave(left?.let { l -> PBCallEventNotify.Leave.Builder().leftUserId(l.uid).build() })
                .miss(if (missed.isEmpty()) null else miss(missed))
        }
    }

    private fun miss(peers: List<PeerEntry>) = PBCallEventNotify.Miss.Builder().missedMember(peers.map {
        PBCallEventNotify.Miss.MissedMember.Builder().missedUserId(it.uid).inviterId(it.inviterUid).build()
    }).build()

    /** A call event for the call history of all who were in the call: its members and one event. */
    private fun history(call: LiveCall, closed: Boolean = false, event: (PBCallEventNotify.Builder) -> Unit = {}) {
        val dest = PBCallEventNotify.Destination.Builder()
        if (call.groupId != 0L) dest.groupId(call.groupId) else dest.userId(call.callee)
        val notify = PBCallEventNotify.Builder().pbMessageType(PBMessageType.CallEventNotify).sessionId(call.callId)
            .dest(dest.build()).inviterId(call.authorId).closed(closed)
            .members(call.members.map { (uid, joined) ->
                PBCallEventNotify.MemberState.Builder().userId(uid)
                    .state(if (joined) PBCallEventNotify.MemberState.State.Joined else PBCallEventNotify.MemberState.State.Invited).build()
            })
        event(notify)
        callEvents(call.members.keys.toList(), notify.build())
    }

    /** The devices of a user whose connection dropped leave their calls. */
    private fun dropDevice(uid: Long, deviceId: Long) {
        if (connections.any { it.started && it.uid == uid && it.deviceId == deviceId }) return
        for (call in calls.values.toList()) {
            val peer = call.peer(uid) ?: continue
            if (peer.deviceId == deviceId && deviceId != 0L) leave(call, peer)
        }
    }

    private fun notify(call: LiveCall, users: List<Long> = call.peers.map { it.uid }) = notify(users, call.proto())

    private fun notify(users: List<Long>, call: Call) {
        val frame = Response.Builder().seq(0).type(RequestType.CALL).status(ResponseStatus.NO_ERROR).callNotify(call).build()
        connections.filter { it.started && it.uid in users }.forEach { it.send(frame) }
    }

    companion object {
        const val MAX_FRAME = 256_000

        /**
         * What the client sends as its session token: the first 16 bytes of HMAC-SHA256 over uid,
         * deviceId and counter (8 bytes big-endian each), keyed with the token secret.
         */
        fun sessionToken(secret: ByteArray, uid: Long, deviceId: Long, counter: Long): ByteArray {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(secret, "HmacSHA256"))
            val data = Buffer().writeLong(uid).writeLong(deviceId).writeLong(counter).readByteArray()
            return mac.doFinal(data).copyOf(16)
        }
    }
}
