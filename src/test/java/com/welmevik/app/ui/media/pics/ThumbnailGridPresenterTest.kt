/*
 * Builds one message without text from PEER carrying a JPEG, an MP4 and a PDF attach. It starts
 * the grid presenter on that chat with a recording view and checks that only the JPEG and MP4 are
 * listed. The attaches are then deleted one at a time through DeleteAttachPCommand, as the action
 * mode issues them. The grid updates after each delete, and the empty message shows once no listed
 * media is left. The message itself stays until its last attach, the PDF, is gone.
 */
package com.welmevik.app.ui.media.pics

import android.os.Environment
import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.ChatMessageVo
import com.welmevik.R
import com.welmevik.app.command.persistent.DeleteAttachPCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.media.provider.FilesContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The media of a chat as its gallery grid shows them, and what deleting them from the grid's
 * action mode does.
 */
@RunWith(RobolectricTestRunner::class)
class ThumbnailGridPresenterTest {
    private val user = TestUser()

    /**
     * Records only what the test reads. onContent and showMessage with an image each clear the
     * other, so at most one of content and message is set at a time. Every other view call is
     * ignored.
     */
    private class Shown : ThumbnailGridMVPView {
        var content: List<AttachModel>? = null
        var message: Int? = null
        override fun onContent(attaches: List<AttachModel>) { content = attaches; message = null }
        override fun showMessage(message: Int, topImage: Int) { this.message = message; content = null }
        override fun scrollToEnd() {}
        override fun showDeleteDialog() {}
        override fun showProgress() {}
        override fun showContent() {}
        override fun showMessage(message: CharSequence) {}
        override fun showMessage(message: Int) {}
        override fun showPage(page: Int) {}
    }

    @Test
    fun theGridListsTheChatsPicturesAndVideosAndDeletingTheLastTakesTheEmptyMessageAway() {
        // A message without text from a peer, carrying a picture, a video and a document.
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        val message = user.onEnv { env ->
            ChatMessageVo().apply {
                chatLocalId = chatId; type = 2; status = 3; sortDate = 100; creatorId = PEER; voState = 1
            }.also { env.database.managers.messages.save(it) }
        }
        val pictures = user.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }
        val picture = File(pictures, "picture.jpg").apply { writeText("jpeg") }
        val (photo, video, document) = listOf(Triple(1, "image/jpeg", "file://${picture.path}"), Triple(2, "video/mp4", null),
                Triple(6, "application/pdf", null)).map { (media, mimeType, uri) ->
            user.onEnv { env ->
                AttachVo().apply {
                    type = 2; mediaType = media; mime = mimeType; messageId = message.id!!; this.chatId = chatId; userId = PEER
                    syncStatus = 6; localUri = uri
                }.also { env.managers.attaches.save(it) }
            }
        }
        // A received picture is shared through the app's own provider, not by its file path.
        assertEquals("content", FilesContentProvider.getShareUri(user.app, photo.localUri)!!.scheme)

        val view = Shown()
        // The presenter gets the Bundle that ThumbnailGridFragment.create sets as the fragment's
        // arguments.
        val presenter = ThumbnailGridPresenter(user.appModel, ThumbnailGridFragment.create(chatId, true, -1).arguments!!)
        presenter.onCreate()
        presenter.onStart(view)
        waitUntil { view.content != null }
        assertEquals(listOf(photo.id, video.id), view.content!!.map { it.id })

        // Delete as the action mode does: one command per checked attach.
        user.appModel.call(DeleteAttachPCommand(photo.id!!))
        waitUntil { view.content?.map { it.id } == listOf(video.id) }
        // The message must survive the first delete because it still holds the video and the PDF.
        assertNotNull(user.onEnv { it.database.managers.messages.getByLocalId(message.id!!) })

        user.appModel.call(DeleteAttachPCommand(video.id!!))
        // With the video gone no listed media remain, so the view switches to android_no_media,
        // which also clears content.
        waitUntil { view.message == R.string.android_no_media }
        user.appModel.call(DeleteAttachPCommand(document.id!!))
        // The message is removed only once its last attach, the PDF, is deleted, and the PDF's
        // record must be gone too.
        waitUntil { user.onEnv { it.database.managers.messages.getByLocalId(message.id!!) } == null }
        assertNull(user.onEnv { it.managers.attaches.getById(document.id) })
        presenter.onStop()
        presenter.onDestroy()
    }

    private companion object {
        const val PEER = 2000L
    }
}
