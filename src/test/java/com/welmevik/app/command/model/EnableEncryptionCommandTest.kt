package com.welmevik.app.command.model

import android.util.Base64
import com.ixdetec.dao.ChatVo
import com.welmevik.app.command.persistent.UpdateChatEncryptionPCommand
import com.welmevik.app.model.TestUser
import com.welmevik.utils.EncryptionUtils
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat's encryption switch and "new key" (EncryptionSettingsActivity / EncryptionSettingsPopup),
 * from the command to the chat row, the key store and the queued sync command.
 */
@RunWith(RobolectricTestRunner::class)
class EnableEncryptionCommandTest {
    private val user = TestUser()

    private fun chat(chatId: Long) = user.onEnv { it.database.managers.chats.getByLocalId(chatId)!! }

    /** The stamps the queued UpdateChatEncryptionPCommands send, in order. */
    private fun sentStamps() = user.commands(UpdateChatEncryptionPCommand.COMMAND_NAME).map {
        Base64.decode(JSONObject(it.args).getString("stamp"), Base64.NO_WRAP).toList()
    }

    @Test
    fun switchOnReusesTheLastKeyNewKeyReplacesItAndOffKeepsKeys() {
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }

        user.onEnv(EnableEncryptionCommand(chatId, null, true))
        val first = chat(chatId).encryptionStamp
        val firstKey = user.onEnv { it.managers.encryptionKeys.findLastUsedForChat(chatId)!! }
        // The stored key opens the chat's stamp, so the chat can be read and calls made.
        EncryptionUtils.decryptByteArray(first, firstKey.key!!)
        assertArrayEquals(first, firstKey.stamp)

        // Off: nothing is encrypted any more, but the key is kept for the old messages.
        user.onEnv(EnableEncryptionCommand(chatId, null, false))
        assertFalse(chat(chatId).isEncrypted)
        assertArrayEquals(ChatVo.NO_ENCRYPTION_BYTE_ARRAY, chat(chatId).encryptionStamp)

        // On again: the last key is taken up again, not a new one.
        user.onEnv(EnableEncryptionCommand(chatId, null, true))
        assertArrayEquals(first, chat(chatId).encryptionStamp)

        // "New key": a fresh key and stamp become the chat's.
        val newKey = EncryptionUtils.generateKey()
        user.onEnv(EnableEncryptionCommand(chatId, newKey, true))
        val second = chat(chatId).encryptionStamp
        assertNotEquals(first.toList(), second.toList())
        EncryptionUtils.decryptByteArray(second, newKey)
        assertEquals(newKey, user.onEnv { it.managers.encryptionKeys.findLastUsedForChat(chatId)!!.key })
        assertEquals(2, user.onEnv { it.managers.encryptionKeys.countEnteredKeys(chatId) })

        // The server is told each stamp in turn, the new one last.
        val sent = sentStamps()
        assertEquals(listOf(first.toList(), ChatVo.NO_ENCRYPTION_BYTE_ARRAY.toList()), sent.take(2))
        assertEquals(second.toList(), sent.last())
    }

    private companion object {
        const val PEER = 2000L
    }
}
