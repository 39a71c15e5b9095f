/*
 * Stores a group chat, its key, a text message with a link preview, a photo reply and that photo's
 * attach, then closes the database. Everything is read back from a reopened file with the query
 * builders and the search the managers use. A second test checks ChatVo.update, which takes server
 * fields from an incoming chat but keeps the local ones.
 */
package com.welmevik.app.core.dao

import android.app.Application
import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.AttachVoDao
import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.ChatMessageVoDao
import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.ChatVoDao
import com.ixdetec.dao.EncryptionKeyVo
import com.ixdetec.dao.SmartLinkVo
import com.welmevik.app.core.dao.manager.SearchDaoManager
import com.welmevik.utils.SearchQuery
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatStorageTest {

    /**
     * A group chat with its key, a text message with a link preview and a photo message,
     * stored and read back after the database is opened again, with the queries the managers use.
     */
    @Test
    fun chatWithMessagesAndAttachesSurvivesReopen() {
        // The same name is opened again below, so the second session reads this file.
        val db = UserDbFixture.open("user1")
        val session = UserDbFixture.session(db)
        val chat = ChatVo().apply {
            remoteId = 77L
            isPrivate = false
            creatorId = 42L
            createdDate = 1000L
            sortDate = 3000L
            title = "Team"
            // The no-encryption stamp is why isEncrypted reads false after the reopen.
            encryptionStamp = ChatVo.NO_ENCRYPTION_BYTE_ARRAY
            adminId = 42L
        }
        // insertOrReplace fills in chat.id, which every later row refers to.
        session.chatVoDao.insertOrReplace(chat)
        session.encryptionKeyVoDao.insert(EncryptionKeyVo("abc", null, byteArrayOf(1, 2), chat.id, 900L))
        val text = ChatMessageVo(null, 1, chat.id!!, 1, 2, 2000L, 500L, 42L, "hello team", null, null, 4, 0L, null)
        session.chatMessageVoDao.insert(text)
        // The photo sorts at 3000L and points at the text. Its last two values come back as nid 9L
        // and replyMessageId.
        val photo = ChatMessageVo(null, 1 or 4, chat.id!!, 2, 2, 3000L, 501L, 43L, null, null, null, 3, 9L, text.id)
        session.chatMessageVoDao.insert(photo)
        // The link preview is keyed by the text message's id and loaded back by that id.
        session.smartLinkVoDao.insert(SmartLinkVo(text.id!!, byteArrayOf(7, 7)))
        val attach = AttachVo().apply {
            messageId = photo.id!!
            userId = 43L
            chatId = chat.id
            type = 2
            mediaType = 1
            mime = "image/jpeg"
            encryptionKey = byteArrayOf(9, 8, 7)
            cryptedContentRemoteUrl = "https://files/1"
            width = 640
            height = 480
            size = 12345
        }
        session.attachVoDao.insert(attach)
        // Closing before the reopen shows that the rows were written to the file.
        db.close()

        val again = UserDbFixture.session(UserDbFixture.open("user1"))
        // The lookup uses the remote id together with IsPrivate, and unique() expects at most one
        // match.
        val loaded = again.chatVoDao.queryBuilder()
                .where(ChatVoDao.Properties.RemoteId.eq(77L), ChatVoDao.Properties.IsPrivate.eq(false))
                .limit(1).unique()
        assertEquals(chat.id, loaded.id)
        assertEquals("Team", loaded.title)
        assertEquals(42L, loaded.adminId)
        assertEquals(3000L, loaded.sortDate)
        assertFalse(loaded.isEncrypted)
        assertFalse(loaded.isDeleted)
        assertEquals(listOf("abc"), loaded.encryptionKeyVoList.map { it.stampHash })
        assertEquals(1, again.chatVoDao.queryBuilder().where(ChatVoDao.Properties.IsDeleted.eq(false)).list().size)

        val messages = again.chatMessageVoDao.queryBuilder()
                .where(ChatMessageVoDao.Properties.ChatLocalId.eq(chat.id))
                .orderAsc(ChatMessageVoDao.Properties.SortDate).list()
        // Ascending SortDate puts the text (2000L) before the photo (3000L), which has no content.
        assertEquals(listOf("hello team", null), messages.map { it.content })
        assertEquals(text.id, messages[1].replyMessageId)
        assertEquals(9L, messages[1].nid)
        assertArrayEquals(byteArrayOf(7, 7), again.smartLinkVoDao.load(text.id).data)

        val attaches = again.attachVoDao.queryBuilder().where(AttachVoDao.Properties.MessageId.eq(photo.id)).list()
        assertEquals(1, attaches.size)
        with(attaches[0]) {
            assertEquals(chat.id, chatId)
            assertEquals("image/jpeg", mime)
            assertArrayEquals(byteArrayOf(9, 8, 7), encryptionKey)
            assertEquals("https://files/1", cryptedContentRemoteUrl)
            assertEquals(12345, size)
            // The thumbnail was never set, so it stays null.
            assertNull(thumbLocalUri)
        }

        // The search table exists because UserDbFixture creates it with the others. Only the text
        // message contains "hello".
        val found = SearchDaoManager(again).search(SearchQuery(listOf("hello")))
        assertEquals(listOf(text.id), found.map { it.messageId })
    }

    /** A chat changed by the server keeps its local state (ChatsManager.updateOrCreate). */
    @Test
    fun updateTakesServerFieldsAndKeepsLocalState() {
        val stored = ChatVo().apply {
            remoteId = 77L
            createdDate = 1000L
            title = "Old"
            encryptionStamp = ChatVo.NO_ENCRYPTION_BYTE_ARRAY
            draft = "typing"
            avatarId = 5L
        }
        val incoming = ChatVo().apply {
            createdDate = 4000L
            encryptedTitle = byteArrayOf(1)
            encryptionStamp = byteArrayOf(3, 3)
            adminId = 43L
        }
        // Incoming has no remote id, title, draft or avatar, and its createdDate of 4000L is
        // ignored. The stored values survive, while the encrypted title, stamp and admin are taken
        // from incoming.
        stored.update(incoming)
        assertEquals(77L, stored.remoteId)
        assertEquals(1000L, stored.createdDate)
        assertEquals("Old", stored.title)
        assertArrayEquals(byteArrayOf(1), stored.encryptedTitle)
        // After taking the incoming stamp {3, 3} the chat reads as encrypted.
        assertTrue(stored.isEncrypted)
        assertEquals(43L, stored.adminId)
        assertEquals("typing", stored.draft)
        assertEquals(5L, stored.avatarId)
    }
}
