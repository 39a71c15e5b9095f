package com.welmevik.app.calls

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import com.welmevik.R
import com.ixdetec.network.HostAndPort
import com.ixdetec.network.IxdetecClient
import com.ixdetec.network.requests.GetVoIPAuthTokenRequest
import com.welmevik.app.AppInstance
import com.welmevik.app.ChatId
import com.welmevik.app.command.model.EnableEncryptionCommand
import com.welmevik.app.command.persistent.GetUserProfilePCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.notifications.Channel
import com.welmevik.app.ui.chat.calls.CallInfoActivity
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.zentemex.ixdetec.proto2.PBGetVoIPAuthTokenResponse
import com.zentemex.ixdetec.proto2.PBUserListId
import evtatro.entities.MTCall
import evtatro.services.MTAuthCredentials
import evtatro.services.MTCallController
import evtatro.services.MTService
import evtatro.services.MTServiceCredentionalsCallback
import evtatro.services.MTServiceDelegate
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import protos.CallState
import protos.EndCallReason
import solnovio.MTCallsActivity
import stubs.server.StandInFixture
import stubs.server.waitFor
import stubs.voip.VoipServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Calls of a signed-in user through the app's call service (MobileCallService with its
 * CallService, credentials from CallAuthorizationLogic) against the stand-in messenger and VoIP
 * servers; the other side is a plain VoIP client signed in with the secret the messenger gave it.
 */
@RunWith(RobolectricTestRunner::class)
class MobileCallServiceTest {
    private val standIn = StandInFixture()
    private val callService = AppInstance.appServices.callService
    private val peers = ArrayList<Peer>()
    private lateinit var user: TestUser

    /** The other side of a call, outside the app. */
    private inner class Peer(phone: String) : MTServiceDelegate {
        private val client: IxdetecClient
        val uid: Long
        private val secret: ByteArray
        private var counter = 0L
        @Volatile var connected = false
        val incoming = CopyOnWriteArrayList<MTCallController>()
        val finished = CopyOnWriteArrayList<MTCallController>()

        init {
            val (c, u) = standIn.signIn(phone)
            client = c
            uid = u
            secret = client.request(GetVoIPAuthTokenRequest(), PBGetVoIPAuthTokenResponse::class.java)
                    .waitFor().message.tokenSecret.toByteArray()
        }

        val service = MTService(this)

        override fun serviceDidRequestCredentialsWithCallback(service: MTService, callback: MTServiceCredentionalsCallback) {
            val c = counter++
            val deviceId = client.authParams!!.deviceId
            callback.apply(MTAuthCredentials(uid, deviceId, "peer", VoipServer.sessionToken(secret, uid, deviceId, c), c,
                    standIn.servers.settings.host, standIn.servers.settings.voipPort))
        }

        override fun serviceConnectionDidEstablished(service: MTService) { connected = true }
        override fun serviceConnectionDidLost(service: MTService) { connected = false }
        override fun serviceErrorDidOccuried(service: MTService, errorMsg: String) {}
        override fun serviceAuthErrorDidOccuried(service: MTService) {}
        override fun serviceIncomingCallWithController(service: MTService, callController: MTCallController) { incoming.add(callController) }
        override fun serviceIncomingCallWithControllerFinished(service: MTService, call: MTCallController) { finished.add(call) }
    }

    /** The app's user signed in, its VoIP credentials on the way as Env.onStart starts them, the call service up. */
    private fun signInUser(phone: String) {
        val (client, uid) = standIn.signIn(phone)
        user = TestUser(uid, client)
        user.onEnv { env ->
            env.callAuthLogic.start()
            env.callAuthLogic.onVoipServer(HostAndPort(standIn.servers.settings.host, standIn.servers.settings.voipPort, true))
        }
        callService.init(user.appModel)
        waitUntil { callService.serviceForCallViewController()!!.connected }
    }

    /** A peer whose profile the app has, as it has those of the people it has chats with. */
    private fun peer(phone: String) = Peer(phone).also {
        peers.add(it)
        user.appModel.call(GetUserProfilePCommand(listOf(it.uid))).waitResult()
        waitUntil { it.connected }
    }

    private fun notifications() = shadowOf(user.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** The user's screens open on their context, and the server's notices (the call history) come in. */
    private fun showScreens() {
        user.current().startPulling()
    }

    /** The next activity of type started, opened as Android opens it. */
    private fun <T : android.app.Activity> opened(type: Class<T>): T {
        var intent: Intent? = null
        waitUntil { generateSequence { shadowOf(user.app).nextStartedActivity }.lastOrNull { it.component!!.className == type.name }
                ?.also { intent = it } != null }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The call notices in the chat with uid, once the chat is there. */
    private fun callNotices(uid: Long) = user.onEnv { env ->
        env.managers.chats.findChatByRemoteId(ChatId.of(uid, 0L))?.let { env.database.managers.messages.getByChatId(it.id!!) }
                .orEmpty().filter { it.type == 10 }
    }

    /** The title of the call's info screen once loaded. */
    private fun callInfoTitle(callId: Long): String {
        val info = Robolectric.buildActivity(CallInfoActivity::class.java, CallInfoActivity.newIntent(user.app, callId)).setup().get()
        waitUntil { info.title.contains(" call") }
        return info.title.toString()
    }

    @After
    fun tearDown() {
        callService.finish()
        peers.forEach { it.service.invalidateCredentials() }
        standIn.close()
    }

    @Test
    fun callInAnEncryptedPrivateChatReachesThePeerWhoOpensItWithTheChatKeyAndAnotherIsInvited() {
        signInUser("+15550051001")
        val peer = peer("+15550051002")
        val chatId = user.onEnv { env ->
            val id = env.managers.chats.getOrCreateByUserId(peer.uid, false).id!!
            EnableEncryptionCommand(id, null, true).invoke(env)
            id
        }
        val chat = user.appModel.storage.chats.request(chatId).waitResult()
        val key = chat.encryptionKey!!.key!!

        callService.startCallForChat(chat, emptyList())
        waitUntil { peer.incoming.isNotEmpty() }
        val incoming = peer.incoming.single()
        val outgoing = callService.serviceForCallViewController()!!.allCalls().single()
        assertEquals(outgoing.call.callId, incoming.call.callId)
        assertEquals(0L, incoming.call.groupId)
        // The call names the chat's stamp; only who holds the chat key can open the caller's key.
        assertArrayEquals(chat.encryptionStamp, incoming.call.encryptionKeyId)

        // As in the app (MobileCallService looks the chat key up first), the caller's wrapped key
        // is there before the callee's side knows the chat key.
        waitUntil { incoming.call.peerForUid(user.userId).wireEncryptionKey.isNotEmpty() }
        incoming.encryptionDelegate = CallEncryptionDelegate(key)
        incoming.answerCall()
        waitUntil { outgoing.call.startTime != 0L && incoming.call.startTime != 0L }
        // The caller's key, sent encrypted with the chat key, is opened on the peer's side.
        waitUntil { incoming.call.peerForUid(user.userId).encryptionKey.contentEquals(outgoing.call.personalEncryptionKey) }

        // Someone else is invited into the running call from the call screen's picker.
        val third = peer("+15550051003")
        val invitee = user.appModel.storage.users.request(third.uid).waitResult()
        callService.inviteUsersToCall(outgoing.call.callId, listOf(invitee, user.appModel.storage.users.request(peer.uid).waitResult()))
        waitUntil { third.incoming.isNotEmpty() }
        assertEquals(outgoing.call.callId, third.incoming.single().call.callId)
        // Who is in the call already is not asked again.
        assertEquals(1, peer.incoming.size)
        outgoing.endCall()
    }

    @Test
    fun aCallThatThePeerAnswersAndEndsClosesTheCallScreenThenTheChatAsksForItsQualityAndShowsIt() {
        signInUser("+15550054001")
        val peer = peer("+15550054002")
        showScreens()
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(peer.uid, false).id!! }
        val chat = user.appModel.storage.chats.request(chatId).waitResult()
        Robolectric.buildActivity(ChatViewActivity::class.java, ChatViewActivity.showChat(user.app, ChatId.Local(chatId))).setup()

        callService.startCallForChat(chat, emptyList())
        val callScreen = opened(MTCallsActivity::class.java)
        waitUntil { peer.incoming.isNotEmpty() }
        val incoming = peer.incoming.single()
        incoming.answerCall()
        val outgoing = callService.serviceForCallViewController()!!.allCalls().single()
        waitUntil { outgoing.call.startTime != 0L && incoming.call.startTime != 0L }
        Thread.sleep(1000)
        incoming.endCall()

        waitUntil { callScreen.isFinishing }
        assertFalse(callService.serviceForCallViewController()!!.hasActiveCall())
        // The chat opens again and asks how the call was; the answer reaches the server.
        val chatScreen = opened(ChatViewActivity::class.java)
        var question: RatingDialog? = null
        waitUntil { chatScreen.supportFragmentManager.fragments.filterIsInstance<RatingDialog>().firstOrNull().also { question = it } != null }
        val view = question!!.requireView()
        ((view.findViewById<ViewGroup>(R.id.sdl_custom).getChildAt(0) as ViewGroup).getChildAt(0) as RatingBar).rating = 4f
        view.findViewById<View>(R.id.sdl_button_positive).performClick()
        waitUntil { standIn.servers.messenger.callFeedbacks.isNotEmpty() }
        val feedback = standIn.servers.messenger.callFeedbacks.single()
        assertEquals(outgoing.call.callId, feedback.call_id)
        assertEquals(4, feedback.call_quality_rating)
        // The call's notice in the chat, read, and its info with the time talked.
        waitUntil { callNotices(peer.uid).isNotEmpty() }
        assertEquals(4, callNotices(peer.uid).single().status)
        val title = callInfoTitle(outgoing.call.callId)
        assertTrue(title, title.startsWith("Outgoing call ") && !title.endsWith(":00"))
    }

    @Test
    fun aCallToSomeoneWithNoDeviceThatTakesCallsSaysSoInTheChat() {
        signInUser("+15550056001")
        showScreens()
        // Signed in to the messenger; no device of theirs ever came to the VoIP server.
        val (_, uid) = standIn.signIn("+15550056002")
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(uid, false).id!! }
        val chat = user.appModel.storage.chats.request(chatId).waitResult()
        val chatScreen = Robolectric.buildActivity(ChatViewActivity::class.java, ChatViewActivity.showChat(user.app, ChatId.Local(chatId))).setup().get()

        // The server answers before the call screen is up; that screen then finds the call over and closes.
        callService.startCallForChat(chat, emptyList())
        val message = user.app.getString(R.string.call_device_of_another_user_has_no_call_support)
        val shown = ArrayList<View>()
        waitUntil { chatScreen.window.decorView.findViewsWithText(shown, message, View.FIND_VIEWS_WITH_TEXT); shown.isNotEmpty() }
        assertFalse(callService.serviceForCallViewController()!!.hasActiveCall())
    }

    @Test
    fun aCallThatNobodyAnswersIsAMissedCallInTheChat() {
        signInUser("+15550055001")
        val peer = peer("+15550055002")
        showScreens()
        val outgoing = peer.service.makeCall(MTCall(listOf(user.userId), peer.uid, 0L))!!
        outgoing.makeCall()
        waitUntil { notifications().getNotification(Channel.CALL.id, 4) != null }
        // The caller gives up.
        outgoing.endCall()

        waitUntil { callNotices(peer.uid).isNotEmpty() }
        val notice = callNotices(peer.uid).single()
        assertEquals(3, notice.status)
        assertEquals(1, user.onEnv { it.managers.messages.countMissedCalls(notice.chatLocalId) })
        assertEquals("Missed call", callInfoTitle(outgoing.call.callId))
    }

    @Test
    fun callFromTheUserOfAHiddenChatIsNotShownWhileItsChatIsClosed() {
        signInUser("+15550053001")
        val peer = peer("+15550053002")
        // Hidden on another device: on the hidden list, its chat not unlocked here.
        user.onEnv { it.managers.userLists.assignUserToListAndSync(peer.uid, PBUserListId.Hidden) }
        val caller = user.appModel.storage.users.request(peer.uid).waitResult()
        waitUntil { caller.isHidden }
        assertFalse(caller.isShowChatInfo)
        peer.service.makeCall(MTCall(listOf(user.userId), peer.uid, 0L))!!.makeCall()

        // One main-thread task at a time, so the call is caught before the app may drop it.
        val service = callService.serviceForCallViewController()!!
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        while (service.allCalls().isEmpty()) {
            check(System.currentTimeMillis() < end) { "no incoming call" }
            if (looper.isIdle) Thread.sleep(2) else looper.runOneTask()
        }
        val incoming = service.allCalls().single()
        waitUntil { incoming.call.status == CallState.ENDED }
        assertNull(notifications().getNotification(Channel.CALL.id, 4))
    }

    @Test
    fun incomingCallWithNoScreenRingsAsANotificationWhoseDeclineRejectsIt() {
        signInUser("+15550052001")
        val peer = peer("+15550052002")
        val outgoing = peer.service.makeCall(MTCall(listOf(user.userId), peer.uid, 0L))!!
        outgoing.makeCall()

        val notifications = notifications()
        waitUntil { notifications.getNotification(Channel.CALL.id, 4) != null }
        val ringing = notifications.getNotification(Channel.CALL.id, 4)
        ringing.actions.single().actionIntent.send()

        waitUntil { peer.finished.contains(outgoing) }
        assertEquals(EndCallReason.REJECTED, outgoing.call.endCallReason)
        assertEquals(0L, outgoing.call.startTime)
        assertFalse(callService.serviceForCallViewController()!!.hasActiveCall())
        waitUntil { notifications.getNotification(Channel.CALL.id, 4) == null }
    }
}
