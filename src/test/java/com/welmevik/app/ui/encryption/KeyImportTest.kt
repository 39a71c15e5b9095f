package com.welmevik.app.ui.encryption

import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.ChatVo
import com.welmevik.app.command.persistent.SyncEncryptionKeyPCommand
import com.welmevik.app.core.notify.MessageEditedNotifyProcessor
import com.welmevik.app.model.TestUser
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.EncryptionUtils
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBMessageEditedNotify
import com.zentemex.ixdetec.proto2.PBMessageType
import okio.ByteString
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The key of a chat that came encrypted is entered (KeyImportFragment after EnterKeyActivity):
 * it is stored, the chat's messages are decrypted (an edit that came before it too, and one that
 * does not open stays encrypted), and the server is told that this user holds it.
 */
@RunWith(RobolectricTestRunner::class)
class KeyImportTest {
    private val user = TestUser()

    @Test
    fun enteredKeyDecryptsTheChatAndIsReported() {
        val key = EncryptionUtils.generateKey()
        val stamp = EncryptionUtils.createStamp(key)
        val stampHash = Hasher.getMD5Instance().encode(stamp).asBytes()
        // The peer turned encryption on and wrote; only the stamp and the ciphertext are here.
        val chatId = user.onEnv { env ->
            val chat = env.managers.chats.getOrCreateByUserId(PEER, false)
            env.managers.chats.updateOrCreate(PEER, 100L, ChatVo().apply { id = chat.id; encryptionStamp = stamp })
            chat.id!!
        }
        fun encrypted(text: String) = EncryptionUtils.encryptByteArray(PBMessageContent.Builder().text(text).build().encode(), key)
        fun received(ciphertext: ByteArray, mid: Long? = null, kind: Int = 2) = user.onEnv { env ->
            ChatMessageVo().apply {
                chatLocalId = chatId
                type = kind
                status = 3
                sortDate = 200L
                creatorId = PEER
                voState = 1
                remoteId = mid
                encryptionStampHash = stampHash
                encryptedContent = ciphertext
            }.also { env.database.managers.messages.save(it) }
        }
        val message = received(encrypted("secret"))
        // The peer edits a message before the key is here, and another one came damaged.
        val edited = received(encrypted("at 5"), 300L)
        user.onEnv { env ->
            MessageEditedNotifyProcessor.process(env, 250L, PBMessageEditedNotify.Builder()
                    .pbMessageType(PBMessageType.MessageEditedNotify).mid(300L)
                    .content(ByteString.of(*encrypted("at 6"))).build(), 250L, 0L)
        }
        val damagedContent = encrypted("lost").copyOf(40)
        val damaged = listOf(received(damagedContent), received(damagedContent, kind = 8))
        // The key screen asks for the key: the stamp is known, its key not.
        assertNull(user.onEnv { EnterKeyActivity.findKey(it.database.managers, stampHash, chatId)!!.key })

        // What KeyImportFragment does with the accepted key.
        user.onEnv { env ->
            val vo = env.managers.encryptionKeys.updateOrCreate(key, stamp, chatId)
            env.managers.chats.decryptChat(chatId, vo)
        }

        val read = user.onEnv { it.database.managers.messages.getByLocalId(message.id!!)!! }
        assertEquals("secret", read.content)
        assertNull(read.encryptedContent)
        assertEquals("at 6", user.onEnv { it.database.managers.messages.getByLocalId(edited.id!!)!!.content })
        damaged.forEach { assertArrayEquals(damagedContent, user.onEnv { env -> env.database.managers.messages.getByLocalId(it.id!!)!!.encryptedContent }) }
        assertTrue(user.onEnv { it.managers.encryptionKeys.isKeyEnteredByUser(stampHash, user.userId) })
        // Next time the key is only shown.
        assertEquals(key, user.onEnv { EnterKeyActivity.findKey(it.database.managers, stampHash, chatId)!!.key })
        val sync = JSONObject(user.commands(SyncEncryptionKeyPCommand.COMMAND_NAME).single().args)
        assertEquals(PEER, sync.getLong("destId"))
        assertTrue(sync.getBoolean("isPrivate"))
    }

    private companion object {
        const val PEER = 2000L
    }
}
