package com.welmevik.app.ui.encryption

import android.app.Application
import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.app.core.dao.UserDbFixture
import com.welmevik.app.core.dao.manager.DaoManagers
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.toHex
import de.greenrobot.event.EventBus
import org.cryptonode.jncryptor.CryptorException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnterKeyActivityTest {

    private fun md5(data: ByteArray) = Hasher.getMD5Instance().encode(data).asBytes()

    /**
     * The stamp a chat or message names by its hash is found, and only its own key opens it;
     * a chat whose stamp was never stored as a key record is found through the chat itself.
     */
    @Test
    fun stampOfTheHashIsFoundAndOnlyItsKeyOpensIt() {
        val session = UserDbFixture.session(UserDbFixture.open("enter-key"))
        val managers = DaoManagers(session, NewEventDispatcher(EventBus()))

        val key = EncryptionUtils.generateKey()
        val stamp = EncryptionUtils.createStamp(key)
        // As a received message leaves it: the stamp is known, its key is not.
        session.encryptionKeyVoDao.insert(EncryptionKeyVo(md5(stamp).toHex(), null, stamp, 5L, 1L))

        val found = EnterKeyActivity.findKey(managers, md5(stamp), 5L)!!
        assertArrayEquals(stamp, found.stamp)
        EncryptionUtils.decryptByteArray(found.stamp, key)
        try {
            EncryptionUtils.decryptByteArray(found.stamp, EncryptionUtils.generateKey())
            fail("a wrong key opened the stamp")
        } catch (expected: CryptorException) {
        }

        val chatKey = EncryptionUtils.generateKey()
        val chat = ChatVo().apply {
            remoteId = 78L
            isPrivate = true
            creatorId = 42L
            createdDate = 1000L
            sortDate = 1000L
            encryptionStamp = EncryptionUtils.createStamp(chatKey)
        }
        session.chatVoDao.insertOrReplace(chat)
        val chatStamp = chat.encryptionStamp
        assertArrayEquals(chatStamp, EnterKeyActivity.findKey(managers, md5(chatStamp), chat.id!!)!!.stamp)
        // Another hash for the same chat names a stamp that is not here.
        assertNull(EnterKeyActivity.findKey(managers, md5(byteArrayOf(1, 2, 3)), chat.id!!))
    }
}
