/*
 * Checks three stores that must survive a restart. The command queue's rows come back in order
 * after a delete and a reopen. The uploader's own database keeps a row's progress, and the row
 * crosses a Parcel unchanged. Analytics events and requests are stored per user: events with uid 0
 * are counted with any user, and a request is removed by its UUID.
 */
package com.welmevik.app.core.dao

import android.app.Application
import android.os.Parcel
import com.ixdetec.dao.CommandVo
import com.welmevik.app.analytics.AnalyticsDaoManager
import com.welmevik.app.analytics.PersistentEvent
import com.welmevik.app.analytics.PersistentRequest
import com.welmevik.uploader.DaoMaster
import com.welmevik.uploader.UploadInfo
import com.zentemex.ixdetec.proto2.PBAnalyticsEvent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueueStorageTest {

    /** Queued commands are restored in the order they were added after a restart. */
    @Test
    fun commandRowsSurviveRestartInOrder() {
        val db = UserDbFixture.open("commands")
        val dao = UserDbFixture.session(db).commandVoDao
        // Each command's id is read after insert, which is when the DAO assigns it.
        val ids = listOf("MarkChatRead1", "SyncUserStatus", "DeleteChatPCommand").map { name ->
            CommandVo(null, name, "{\"n\":\"$name\"}").also { dao.insert(it) }.id
        }
        // Removing the middle command checks that the rest keep their order without it.
        dao.deleteByKey(ids[1])
        db.close()

        val restored = UserDbFixture.session(UserDbFixture.open("commands")).commandVoDao.loadAll()
        assertEquals(listOf(ids[0], ids[2]), restored.map { it.id })
        assertEquals("{\"n\":\"DeleteChatPCommand\"}", restored[1].args)
    }

    /** An upload's row keeps its progress, and the info crosses the uploader binder whole. */
    @Test
    fun uploadRowKeepsProgressAndCrossesTheBinder() {
        val context = RuntimeEnvironment.getApplication()
        // The uploader has a DaoMaster and database of its own, opened by name through
        // DevOpenHelper.
        val dao = DaoMaster(DaoMaster.DevOpenHelper(context, "uploads", null).writableDatabase).newSession().uploadInfoDao
        // The row starts as pending, with 2048 to send and none sent.
        val info = UploadInfo(null, "content://files/1", "http://upload/media/", "image/jpeg", byteArrayOf(1, 2),
                null, byteArrayOf(3), "token", byteArrayOf(4), UploadInfo.STATUS_PENDING, 2048, 0, 0, null, null)
        dao.insert(info)
        info.status = UploadInfo.STATUS_UPLOADING
        info.uploaded = 1024
        dao.update(info)

        // A second helper on the same name reads the row from the file, not from the first
        // session.
        val row = DaoMaster(DaoMaster.DevOpenHelper(context, "uploads", null).writableDatabase).newSession()
                .uploadInfoDao.load(info.id)
        assertEquals(UploadInfo.STATUS_UPLOADING, row.status)
        assertEquals(1024, row.uploaded)

        val parcel = Parcel.obtain()
        row.writeToParcel(parcel, 0)
        // The parcel must be rewound to position 0, or the read would start at the end of what was
        // written.
        parcel.setDataPosition(0)
        val sent = UploadInfo.CREATOR.createFromParcel(parcel)
        assertEquals(info.id, sent.id)
        assertEquals("http://upload/media/", sent.to)
        assertArrayEquals(byteArrayOf(1, 2), sent.key)
        // A null array is written and read back as null.
        assertNull(sent.encrypted)
        assertEquals("token", sent.uploadTokenId)
        assertEquals(2048, sent.total)
        assertEquals(1024, sent.uploaded)
    }

    /**
     * Events recorded before sign-in (uid 0) go with the user's batch, a sent request is
     * removed by its UUID.
     */
    @Test
    fun analyticsRowsFollowTheUser() {
        val analytics = AnalyticsDaoManager(RuntimeEnvironment.getApplication())
        fun event(millis: Long) = PBAnalyticsEvent.Builder().millis_since(millis).build()
        // Events have uids 0, 7 and 8. Querying user 7 returns the uid-0 and uid-7 events (millis
        // 1 and 2), and after they are deleted only user 8's event is left.
        analytics.saveEvent(PersistentEvent(event(1), 0L))
        analytics.saveEvent(PersistentEvent(event(2), 7L))
        analytics.saveEvent(PersistentEvent(event(3), 8L))
        val mine = analytics.queryEventsByUser(7L)
        assertEquals(listOf(1L, 2L), mine.map { it.event.millis_since })
        analytics.deleteEvents(mine)
        assertEquals(1L, analytics.countEventsByUser(8L))

        val uuid = UUID.randomUUID()
        // The request keeps its events and the UUID it was saved with.
        analytics.saveRequest(PersistentRequest(listOf(event(4)), 7L, uuid))
        val request = analytics.queryRequestsByUser(7L).single()
        assertEquals(uuid, request.uuid)
        assertEquals(listOf(4L), request.events.map { it.millis_since })
        analytics.removeRequestByUUID(uuid)
        assertEquals(0, analytics.queryRequestsByUser(7L).size)
    }
}
