/*
 * Runs several MTService instances in one JVM against a VoipServer started per test, which looks
 * each device's secret up in the secrets map. Each Client is the MTServiceDelegate of its service:
 * it answers credential requests with a session token made from its own secret and records
 * connection state, auth errors, and incoming and finished calls. ring places a call from one
 * client to another and returns both controllers; openCallScreen then launches MTCallsActivity
 * with a CallScreenHost as its delegate, so presses on the callee's buttons drive the call.
 * waitFor keeps the main looper and its clock moving while polling.
 */
package evtatro.services

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import com.welmevik.evtatro.R
import evtatro.audio.MTAudioStream
import evtatro.entities.MTCall
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import protos.CallState
import protos.EndCallReason
import solnovio.MTAvatarCallback
import solnovio.MTCallViewController
import solnovio.MTCallViewControllerDelegate
import solnovio.MTCallsActivity
import solnovio.MTMainViewControllerDelegate
import solnovio.MTNickCallback
import solnovio.MTProximitySensorDelegate
import stubs.voip.VoipServer
import java.lang.ref.WeakReference
import java.time.Duration

/**
 * Calls between two clients, each an MTService as the app runs it, against the VoIP stand-in; the
 * callee answers or declines on the call screen (MTCallsActivity). The app's own Application is not
 * needed for the VoIP service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MTServiceCallTest {
    /**
     * Keyed by (uid, deviceId); client() fills it before the Client, and so its MTService, is
     * built.
     */
    private val secrets = HashMap<Pair<Long, Long>, ByteArray>()
    private lateinit var server: VoipServer
    private val clients = ArrayList<Client>()

    /** The app's side of the VoIP service: credentials from the token secret, and what it hears. */
    private inner class Client(val uid: Long, val deviceId: Long, private val secret: ByteArray) : MTServiceDelegate {
        // Grows with each credential request; the same value goes into the session token and into
        // the credentials, so every request carries a fresh pair.
        private var counter = 0L
        var connected = false
        var authErrors = 0
        val incoming = ArrayList<MTCallController>()
        val finished = ArrayList<MTCallController>()
        // Declared last, so every field above is initialised before the service can call back into
        // this delegate.
        val service = MTService(this)

        // The credentials point at this test's server on localhost and its port; the token is
        // derived from secret, uid, deviceId and the counter value.
        override fun serviceDidRequestCredentialsWithCallback(service: MTService, callback: MTServiceCredentionalsCallback) {
            val c = counter++
            callback.apply(MTAuthCredentials(uid, deviceId, "user $uid", VoipServer.sessionToken(secret, uid, deviceId, c), c,
                "localhost", server.port))
        }

        override fun serviceConnectionDidEstablished(service: MTService) { connected = true }
        override fun serviceConnectionDidLost(service: MTService) { connected = false }
        override fun serviceErrorDidOccuried(service: MTService, errorMsg: String) {}
        override fun serviceAuthErrorDidOccuried(service: MTService) { authErrors++ }
        override fun serviceIncomingCallWithController(service: MTService, callController: MTCallController) { incoming.add(callController) }
        override fun serviceIncomingCallWithControllerFinished(service: MTService, call: MTCallController) { finished.add(call) }
    }

    /** What MobileCallService is to the call screen. */
    private class CallScreenHost(val service: MTService) : MTMainViewControllerDelegate, MTCallViewControllerDelegate,
        MTProximitySensorDelegate {
        /**
         * MTCallsActivity registers its view controllers here; the tests reach the controller
         * through the single weak reference, and expect the list empty once the call ends.
         */
        val controllers = ArrayList<WeakReference<MTCallViewController>>()
        var ended = 0

        override fun serviceForCallViewController() = service
        override fun delegateForCallViewController() = this
        override fun delegateProximitySensorForCallViewController() = this
        override fun getCallViewControllers(): MutableList<WeakReference<MTCallViewController>> = controllers
        override fun callViewControllerCallDidStarted() {}
        override fun callViewControllerCalling(callId: Long, callController: MTCallController) {}
        override fun callViewControllerIsDebug() = false
        override fun callViewControllerPeerNotSupportCalls() {}
        override fun callViewControllerCallDidEnded(callController: MTCallController) { ended++ }
        override fun callViewControllerInviteWindowDidRequested(callController: MTCallController) {}
        override fun callViewControllerHideNotifications(callController: MTCallController) {}
        override fun callViewControllerDuringCall(callController: MTCallController) {}
        /**
         * No avatar and a made-up nick are returned at once, e.g. uid 1002 gets "User 1002" and
         * "U1002".
         */
        override fun callViewControllerProvideAvatarForUid(userId: Long, callback: MTAvatarCallback) = callback.callback(null)
        override fun callViewControllerProvideNickForUid(userId: Long, callback: MTNickCallback) = callback.callback("User $userId", "U$userId")
        override fun isScreenOff() = false
        override fun callViewControllerUpdateProximitySettings() {}
    }

    @Before
    fun setUp() {
        // The lookup returns null for a device that client() has not registered.
        server = VoipServer { uid, deviceId -> secrets[uid to deviceId] }.start()
    }

    @After
    fun tearDown() {
        // Each service drops its credentials before the server closes.
        clients.forEach { it.service.invalidateCredentials() }
        server.close()
    }

    /**
     * The server is always registered with the secret derived from uid, while the Client uses the
     * secret argument, so passing another secret makes them disagree. For uid 1001 the first byte
     * is 1001 mod 256 = 233, stored as -23.
     */
    private fun client(uid: Long, deviceId: Long, secret: ByteArray = ByteArray(32) { (uid + it).toByte() }): Client {
        secrets[uid to deviceId] = ByteArray(32) { (uid + it).toByte() }
        return Client(uid, deviceId, secret).also { clients.add(it) }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Ten seconds of wall-clock time; each round advances the main looper's clock by 100 ms
        // and sleeps 10 ms so the service threads can progress.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Animations of the call screen need the clock to move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (System.currentTimeMillis() > deadline) fail("Timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** A calls B: the controller of A's call, and the one B got for it. */
    private fun ring(a: Client, b: Client): Pair<MTCallController, MTCallController> {
        waitFor("both connected") { a.connected && b.connected }
        // The count before dialling, so a callee that already rang in an earlier call must receive
        // a new one.
        val rung = b.incoming.size
        val outgoing = a.service.makeCall(MTCall(listOf(b.uid), a.uid, 0L))!!
        outgoing.makeCall()
        // A non-zero call id on the caller's controller shows the server has assigned one; the ids
        // must then match on both sides.
        waitFor("the incoming call, and the id of the call on both sides") { b.incoming.size > rung && outgoing.call.callId != 0L }
        val incoming = b.incoming.last()
        assertEquals(outgoing.call.callId, incoming.call.callId)
        assertTrue(outgoing.isOurCall())
        assertFalse(incoming.isOurCall())
        return outgoing to incoming
    }

    /** B's call screen, as MobileCallService opens it for the incoming call. */
    private fun openCallScreen(host: CallScreenHost): MTCallsActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        MTCallsActivity.delegate = host
        return Robolectric.buildActivity(MTCallsActivity::class.java, MTCallsActivity.newIntent(app, false, false)).setup().get()
    }

    @Test
    fun calleeAnswersOnTheCallScreenAndTheCallerHangsUp() {
        val a = client(1001, 11)
        val b = client(1002, 21)
        val (outgoing, incoming) = ring(a, b)
        val host = CallScreenHost(b.service)
        val screen = openCallScreen(host)
        // By the time setup returns, the screen has registered exactly one controller.
        val view = host.controllers.single().get()!!

        screen.findViewById<View>(R.id.answer_btn).performClick()
        waitFor("the call established on both sides") { outgoing.call.startTime != 0L && incoming.call.startTime != 0L }
        // Keys are compared only after both peers have a peerSecret.
        waitFor("the links") { outgoing.call.peerSecret != null && incoming.call.peerSecret != null }
        // Each side holds the other's personal key, as the server passed it on.
        assertArrayEquals(outgoing.call.personalEncryptionKey, incoming.call.peerForUid(a.uid).encryptionKey)
        assertArrayEquals(incoming.call.personalEncryptionKey, outgoing.call.peerForUid(b.uid).encryptionKey)
        // An answered voice call on the earpiece darkens the screen at the ear.
        assertTrue(view.isProximityMonitoringRequired)

        outgoing.endCall()
        waitFor("the call screen to close") { screen.isFinishing }
        assertEquals(CallState.ENDED, incoming.call.status)
        assertEquals(EndCallReason.MANUAL, incoming.call.endCallReason)
        assertEquals(1, host.ended)
        assertTrue(host.controllers.isEmpty())
        assertFalse(view.isProximityMonitoringRequired)
        // The end is also checked on the server, whose list of call ids must empty.
        waitFor("the server to forget the call") { server.callIds().isEmpty() }
    }

    @Test
    fun theFeedbackToTheRelayTellsWhatAStreamLost() {
        val a = client(6001, 16)
        val b = client(6002, 26)
        val (outgoing, incoming) = ring(a, b)
        val host = CallScreenHost(b.service)
        openCallScreen(host).findViewById<View>(R.id.answer_btn).performClick()
        waitFor("the links") { incoming.call.peerSecret != null }
        // The voice session the call screen gives once the relay answers (the stand-in has no relay),
        // with A's stream in it.
        val session = host.controllers.single().get()!!.callControllerProvideAudioSession(incoming)
        // The stream is created for A with the stream id, uid and key the call holds for that
        // peer.
        val peer = incoming.call.peerForUid(a.uid)
        session.createStreamForStreamIdUidEncryptionKey(peer.streamId, peer.uid, peer.encryptionKey)
        // B's decoder found 1 of A's last 4 packets missing.
        (session.streamForId(peer.streamId) as MTAudioStream).speechCodec.apply { statsLostPackets = 1; statsProcessedPackets = 4 }

        // lossPercent is lost over processed packets, 1 / 4 = 0.25, expected exactly with a delta
        // of 0.
        val feedback = session.takeStreamFeedbacks().single()
        assertEquals(0.25f, feedback.lossPercent, 0f)
        assertEquals(1, feedback.lostCount)
        assertEquals(4, feedback.totalCount)
        outgoing.endCall()
    }

    @Test
    fun calleeDeclinesOnTheCallScreen() {
        val a = client(2001, 12)
        val b = client(2002, 22)
        val (outgoing, _) = ring(a, b)
        val screen = openCallScreen(CallScreenHost(b.service))

        screen.findViewById<View>(R.id.dismiss_btn).performClick()
        waitFor("the end on A's side") { a.finished.contains(outgoing) }
        assertEquals(EndCallReason.REJECTED, outgoing.call.endCallReason)
        // A start time of 0 shows the declined call was never established.
        assertEquals(0L, outgoing.call.startTime)
        assertFalse(a.service.hasActiveCall())
        waitFor("the call screen to close") { screen.isFinishing }
    }

    @Test
    fun aTapBringsTheControlsBackAfterTheVideoIsTurnedOff() {
        val a = client(4001, 14)
        val b = client(4002, 24)
        val (outgoing, incoming) = ring(a, b)
        val screen = openCallScreen(CallScreenHost(b.service))
        // Camera permission is granted after the screen opens but before the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        screen.findViewById<View>(R.id.answer_btn).performClick()
        waitFor("the call established") { incoming.call.startTime != 0L }

        val video = screen.findViewById<View>(R.id.video)
        video.performClick()
        waitFor("our camera on screen") { screen.findViewById<View>(R.id.camera_container).isShown }
        // Video off again; once the screen has settled, a tap shows the timer, names and buttons.
        video.performClick()
        // One second of looper time lets the screen settle before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.findViewById<View>(R.id.root).performClick()
        waitFor("the timer, names and buttons") {
            // Full alpha on both bars means the controls are fully shown again.
            screen.findViewById<View>(R.id.top_view).alpha == 1f && screen.findViewById<View>(R.id.bottom_view).alpha == 1f
        }
        outgoing.endCall()
    }

    @Test
    fun callsBackAndForthAllRing() {
        var caller = client(5001, 15)
        var callee = client(5002, 25)
        // Each side calls the other in turn, and the callee declines on its call screen; five calls,
        // so that call ids which met once XORed with a stream id would keep one of them from ringing.
        repeat(5) {
            val (outgoing, _) = ring(caller, callee)
            openCallScreen(CallScreenHost(callee.service)).findViewById<View>(R.id.dismiss_btn).performClick()
            waitFor("the end on the caller's side") { caller.finished.contains(outgoing) }
            // Swaps the roles: callee.also returns the old callee while its block assigns the old
            // caller to callee.
            caller = callee.also { callee = caller }
        }
    }

    @Test
    fun wrongTokenIsAnAuthError() {
        // A secret other than the one client() registers for uid 3001, so the server rejects the
        // token.
        val a = client(3001, 13, secret = ByteArray(32))
        waitFor("the auth error") { a.authErrors > 0 }
        // The service does not report a connection after the auth error.
        assertFalse(a.connected)
    }
}
