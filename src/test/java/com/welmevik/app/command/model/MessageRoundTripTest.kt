package com.welmevik.app.command.model

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.network.serverConfig
import com.welmevik.app.AppInstance
import com.welmevik.app.ChatId
import com.welmevik.app.command.persistent.DeleteMessagePCommand
import com.welmevik.app.command.persistent.EditChatMessagePCommand
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.chat.TypingLogic
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.storage.SmartLinkStorage
import com.welmevik.app.services.AnyService
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.messages.ChatTypingOrEditingPresenter
import com.welmevik.app.ui.chat.messages.MarkChatReadLogic
import com.welmevik.app.ui.chat.messages.MessageContentData
import com.welmevik.app.ui.chat.messages.ResendMessageAction
import com.welmevik.app.ui.chat.messages.SmartLinkPresenter
import com.welmevik.app.ui.chat.messages.input.AttachHolder
import com.welmevik.app.ui.contacts.select.LocalVCardInfo
import com.welmevik.app.ui.location.PickedLocation
import com.welmevik.utils.EncryptionUtils
import com.welmevik.app.services.upload.AttachUploader
import com.welmevik.uploader.UploadService
import com.eltebex.url.URL
import com.sun.net.httpserver.HttpServer
import com.github.salomonbrys.kodein.instance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

/**
 * Messages between two signed-in users through the stand-in messenger: what one sends, edits,
 * deletes, reads or types is pulled by the other, with its
 * attachments uploaded and its link's preview.
 */
@RunWith(RobolectricTestRunner::class)
class MessageRoundTripTest {
    private val fixture = StandInFixture()
    /**
     * The second user signs in only when first used, so its sign-up always comes after the first
     * user's; the refused-message test relies on that order to know the id the second user will
     * get.
     */
    private val a = user("+15550201")
    private val b by lazy { user("+15550202") }

    @After
    fun close() = fixture.close()

    /**
     * Each user gets its own client from the fixture and starts pulling at once, so messages sent
     * to it arrive without any further call.
     */
    private fun user(phone: String): TestUser {
        val (client, uid) = fixture.signIn(phone)
        return TestUser(uid, client).apply { startPulling() }
    }

    /**
     * Gives an empty list while no chat with the peer exists yet, so received can poll before the
     * first message has created the chat.
     */
    private fun TestUser.messagesWith(peer: TestUser): List<ChatMessageVo> = onEnv { env ->
        env.database.managers.chats.getByRemoteId(peer.userId, true)
                ?.let { env.database.managers.messages.getByChatId(it.id) } ?: emptyList()
    }

    /**
     * Reads the row again by local id; the !! throws if the row is gone.
     */
    private fun TestUser.stored(id: Long) = onEnv { it.database.managers.messages.getByLocalId(id)!! }

    /** Sends as the chat screen does and waits for the server's answer. */
    private fun TestUser.send(to: TestUser, data: MessageContentData): ChatMessageVo {
        // single() fails unless the send gives exactly one message, as a plain text does. The row
        // is read again after syncStatus reaches 2, because the returned object predates the
        // server's answer and has no remote id yet.
        val sent = appModel.promise(SendMessageToUserFunction(to.userId, data)).waitResult().single()
        waitUntil { stored(sent.id).syncStatus == 2 }
        return stored(sent.id)
    }

    private fun TestUser.received(from: TestUser, condition: (ChatMessageVo) -> Boolean): ChatMessageVo {
        var found: ChatMessageVo? = null
        // The match is kept from inside the polling lambda, so the caller gets the row that ended
        // the wait.
        waitUntil { found = messagesWith(from).firstOrNull(condition); found != null }
        return found!!
    }

    @Test
    fun aTextSentByOneIsPulledByTheOther() {
        val sent = a.send(b, MessageContentData("hello"))

        val got = b.received(a) { it.content == "hello" }
        assertEquals(sent.remoteId, got.remoteId)
        assertEquals(a.userId, got.creatorId)
        assertEquals(3, got.status)
        // The delivery mark comes after the sender's own copy, pulled back from the server, which
        // is not stored a second time.
        waitUntil { a.stored(sent.id).status == 2 }
        assertEquals(listOf(sent.id), a.messagesWith(b).map { it.id })
    }

    @Test
    fun aMessageTheServerRefusesIsMarkedFailedAndCanBeResent() {
        // The stand-in numbers users in order: the next one to sign up does not exist yet.
        val nextUser = a.userId + 1
        // Sent to an id nobody holds yet, so the server refuses it and the row's syncStatus
        // becomes 3.
        val sent = a.appModel.promise(SendMessageToUserFunction(nextUser, MessageContentData("welcome"))).waitResult().single()
        waitUntil { a.stored(sent.id).syncStatus == 3 }

        // This first use of the second user signs it in, and it takes exactly the id the refused
        // message was addressed to, so the resend now finds a recipient.
        assertEquals(nextUser, b.userId)
        a.appModel.promise(ResendMessageAction(sent.id)).waitResult()
        waitUntil { a.stored(sent.id).syncStatus == 2 }
        assertEquals(a.stored(sent.id).remoteId, b.received(a) { it.content == "welcome" }.remoteId)
    }

    @Test
    fun theReadMarkReachesTheSender() {
        val sent = a.send(b, MessageContentData("are you there?"))
        val got = b.received(a) { it.remoteId == sent.remoteId }

        // The chat screen marks what it shows as read.
        val chat = b.appModel.storage.chats.request(got.chatLocalId).waitResult()
        // The read logic posts through a main-looper handler, which Robolectric runs on the test
        // thread.
        val logic = MarkChatReadLogic(b.appModel, Handler(Looper.getMainLooper()))
        logic.start(chat)
        // Only this one message is marked read; the sender's copy then moves to status 4, and so
        // does the reader's own copy.
        logic.markMessageRead(ChatMessageModel.requestMessage(b.appModel, got.id).waitResult())

        waitUntil { a.stored(sent.id).status == 4 }
        assertEquals(4, b.stored(got.id).status)
    }

    @Test
    fun aReplyQuotesTheMessageOnBothSides() {
        val question = a.send(b, MessageContentData("tea?"))
        val bQuestion = b.received(a) { it.remoteId == question.remoteId }

        // The reply carries the second user's local id of the question.
        b.send(a, MessageContentData("yes", replyMessageId = bQuestion.id))

        // On the first user's side the quote points at its own local id for the same message, so
        // reply ids are mapped through each side's own rows, not copied.
        assertEquals(question.id, a.received(b) { it.content == "yes" }.replyMessageId)
    }

    @Test
    fun anEditReachesTheOtherSideAndALateOneIsRefused() {
        val sent = a.send(b, MessageContentData("see you at 5"))
        b.received(a) { it.remoteId == sent.remoteId }

        // The edit names the message by its local id; the new text replaces the old one.
        a.appModel.promise(EditMessageFunction(MessageContentData("see you at 6", editMessageId = sent.id))).waitResult()
        val edited = b.received(a) { it.content == "see you at 6" }
        // The receiver keeps each version of the text under the message's remote id, the oldest
        // first.
        assertEquals(listOf("see you at 5", "see you at 6"), b.onEnv { env ->
            env.instance<MessageHistoryDaoManager>().getAllHistoryMessages(edited.remoteId).map { it.content }
        })

        // Past the server's edit window the server refuses, and the sender's text goes back.
        fixture.servers.messenger.clockSkewMillis = TimeUnit.MINUTES.toMillis(17)
        // The server's clock is now 17 minutes ahead, so this edit is refused.
        a.appModel.promise(EditMessageFunction(MessageContentData("see you at 7", editMessageId = sent.id))).waitResult()
        // Once the queued edit command has left the queue, the server's answer has been handled.
        waitUntil { a.commands(EditChatMessagePCommand.COMMAND_NAME).isEmpty() }
        // The sender's row is back to the last text the server accepted, and the receiver never
        // saw the refused one.
        assertEquals("see you at 6", a.stored(sent.id).content)
        assertEquals("see you at 6", b.stored(edited.id).content)
    }

    @Test
    fun aDeleteForAllReachesTheOtherSideAndALateOneIsUndone() {
        val first = a.send(b, MessageContentData("oops"))
        val second = a.send(b, MessageContentData("fine"))
        val bFirst = b.received(a) { it.remoteId == first.remoteId }
        val bSecond = b.received(a) { it.remoteId == second.remoteId }

        // A delete for all is sent for the first message only; on the other side it shows as bit 2
        // of voState, not as a removed row.
        a.onEnv { it.managers.messages.deleteChatMessageAndSync(first.id, true) }
        waitUntil { b.stored(bFirst.id).voState and 2 == 2 }

        // Past the server's window the server refuses, and the sender's mark is taken back.
        fixture.servers.messenger.clockSkewMillis = TimeUnit.MINUTES.toMillis(62)
        // With the clock 62 minutes ahead the server refuses this delete, so bit 2 is cleared
        // again on the sender's row and the receiver keeps the text.
        a.onEnv { it.managers.messages.deleteChatMessageAndSync(second.id, true) }
        waitUntil { a.commands(DeleteMessagePCommand.COMMAND_NAME).isEmpty() }
        assertEquals(0, a.stored(second.id).voState and 2)
        assertEquals("fine", b.stored(bSecond.id).content)
    }

    @Test
    fun typingIsShownInTheOtherSidesChatUntilItsMessageComes() {
        a.send(b, MessageContentData("hi"))
        val chatId = b.received(a) { it.content == "hi" }.chatLocalId
        // Typing state is read through the receiver's own chat, found from the message that
        // created it.
        val typing = TypingLogic(b.appModel.storage.chats.request(chatId).waitResult())

        val presenter = ChatTypingOrEditingPresenter(a.appModel)
        // The presenter sends typing marks to the chat with the receiver, named by user id.
        presenter.remoteId = ChatId.User(b.userId)
        presenter.notifyTyping()

        waitUntil { typing.typingUsers.sample().value.keys == setOf(a.userId) }
        a.send(b, MessageContentData("ho"))
        // A message from the typing user clears that user's mark without any separate stop signal.
        waitUntil { typing.typingUsers.sample().value.isEmpty() }
        assertTrue(b.messagesWith(a).any { it.content == "ho" })
    }

    @Test
    fun attachmentsAreUploadedAndPulledByTheOther() {
        // The uploader as the app starts it in its main process.
        val app = a.app as AppInstance
        // The service is only made when the app has none yet, and onCreate is called by hand since
        // no service is started here.
        if (app.uploadService == null) app.uploadService = UploadService(app).apply { onCreate() }
        // As in a fresh process: no upload token that an earlier test got from another stand-in.
        AttachUploader.requestTokenPromise = null
        val settings = fixture.servers.settings
        // The upload URL is a static, pointed here at this fixture's upload port.
        AnyService.uploadServerURL = URL.parse("http://${settings.host}:${settings.uploadPort}/")
        val dir = a.app.cacheDir
        // Writes the bytes into the cache dir and gives a file Uri, as a picked file would have.
        fun file(name: String, bytes: ByteArray) = Uri.fromFile(File(dir, name).apply { writeBytes(bytes) })

        // What the attach panel collects: a document, a recording, a picked place, a contact card.
        val holder = AttachHolder()
        // A 40 by 30 image made in memory; the receiver later reads back these dimensions.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        holder.addMedia(a.app, file("photo.png", png.toByteArray()), "image/png")
        holder.addFileAttach(a.app, file("minutes.txt", "minutes".toByteArray()))
        // A 300-byte recording said to last 1500; on the receiving side its duration reads 2.
        holder.addAudioAttach(file("voice.m4a", ByteArray(300) { it.toByte() }).toString(), 1500)
        holder.addAttach(PickedLocation(LatLng(59.33, 18.06), "Main street 1", file("map.png", ByteArray(200))))
        holder.addVCardAttach(LocalVCardInfo("Ann Example", file("ann.vcf", "BEGIN:VCARD\nFN:Ann Example\nEND:VCARD".toByteArray()).toString(), null))
        // A file over the server's upload limit is refused before it is added.
        val config = serverConfig!!
        // The limit drops to 100 bytes, so the 101-byte file is one byte over; finally puts the
        // global config back so later tests keep the real limit.
        serverConfig = config.newBuilder().maxUploadFileSize(100L).build()
        try {
            holder.addFileAttach(a.app, file("big.bin", ByteArray(101)))
            fail("a file over the limit was added")
        } catch (expected: AttachHolder.TooBigAttachFileSize) {
        } finally {
            serverConfig = config
        }
        // The refused file was never added, so five attaches go out, each as its own message.
        val sent = a.appModel.promise(SendMessageToUserFunction(b.userId, MessageContentData(attaches = holder.takeAttaches()))).waitResult()
        // The photo, then each other attach on its own.
        assertEquals(5, sent.size)

        var got: List<AttachVo> = emptyList()
        // Polls all attaches of every message from the sender until five have arrived.
        waitUntil {
            val ids = b.messagesWith(a).map { it.id }
            got = b.onEnv { env -> ids.flatMap { env.database.managers.attaches.loadByLocalMessage(it) } }
            got.size == 5
        }
        // Keyed by mediaType, which works here because each of the five attaches has a different
        // type, as the next line checks.
        val byType = got.associateBy { it.mediaType }
        assertEquals(setOf(1, 3, 4, 5, 6), byType.keys)
        assertEquals(listOf(40, 30), listOf(byType[1]!!.width, byType[1]!!.height))
        assertTrue(byType[1]!!.cryptedThumbRemoteUrl.isNotEmpty())
        assertEquals("minutes.txt", byType[6]!!.caption)
        assertEquals(2, byType[3]!!.duration)
        assertEquals("Main street 1", byType[5]!!.address)
        assertEquals(59.33, byType[5]!!.mapLatitude, 0.0)
        assertEquals("Ann Example", byType[4]!!.caption)
        // The server holds the document encrypted with the key that came with the message.
        val stored = fixture.servers.files.get(byType[6]!!.cryptedContentRemoteUrl.substringAfter("/files/"))!!
        // Decrypting with the key the receiver got gives the plain text back, so the server only
        // held the encrypted form.
        assertEquals("minutes", EncryptionUtils.createDecryptedStream(stored.first.inputStream(), byType[6]!!.encryptionKey)
                .readBytes().toString(Charsets.UTF_8))
    }

    @Test
    fun attachmentsGoOutInTheOrderTheyWereAdded() {
        val dir = a.app.cacheDir
        fun file(name: String, bytes: ByteArray) = Uri.fromFile(File(dir, name).apply { writeBytes(bytes) })
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }

        // A photo, a document, then another photo.
        val holder = AttachHolder()
        holder.addMedia(a.app, file("first.png", png.toByteArray()), "image/png")
        holder.addFileAttach(a.app, file("minutes.txt", "minutes".toByteArray()))
        holder.addMedia(a.app, file("second.png", png.toByteArray()), "image/png")
        // Three attaches give three messages.
        val sent = a.appModel.promise(SendMessageToUserFunction(b.userId, MessageContentData(attaches = holder.takeAttaches()))).waitResult()

        // The order of the types matches the order of adding, so the second photo is not moved up
        // next to the first one.
        assertEquals(listOf(listOf(1), listOf(6), listOf(1)), a.onEnv { env ->
            sent.map { vo -> env.database.managers.attaches.loadByLocalMessage(vo.id!!).map { it.mediaType } }
        })
    }

    @Test
    fun aLinksPreviewGoesWithTheMessage() {
        // A page that answers until the sender has its preview: the other side cannot fetch it.
        var open = true
        // Port 0 lets the system choose a free port; the link below reads the chosen one from the
        // address.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        page.createContext("/") { ex ->
            val body = "<html><head><title>Tea house</title></head></html>".toByteArray()
            ex.responseHeaders.add("Content-Type", "text/html")
            // The page answers 200 while open and 404 after, so only a preview taken before
            // closing can have a title.
            ex.sendResponseHeaders(if (open) 200 else 404, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        page.start()
        try {
            val text = "menu: http://127.0.0.1:${page.address.port}/menu"
            // The !! fails the test if no link is found in the text.
            val url = SmartLinkStorage.findLink(text)!!
            // Typing the link asks for its preview; sending binds it to the message.
            SmartLinkPresenter(a.appModel).notifyTextChanged(MessageContentData(text, smartLinkURL = url))
            assertEquals("Tea house", a.appModel.storage.smartLinks.request(url).waitResult().title)
            // From here the page gives 404, so the receiver cannot have fetched the title itself.
            open = false
            a.send(b, MessageContentData(text, smartLinkURL = url))

            val got = b.received(a) { it.content == text }
            // Bit 8 of the received message's voState is set when a link preview came with it.
            assertEquals(8, got.voState and 8)
            assertEquals("Tea house", b.onEnv { it.database.managers.attaches.loadSmartLink(got.id) }!!.title)
        } finally {
            // stop(0) closes the page server without waiting for open exchanges.
            page.stop(0)
        }
    }
}
