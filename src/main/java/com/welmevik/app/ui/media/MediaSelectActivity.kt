/*
 * Lets the user pick images or videos from the device and returns them to the caller as content
 * URIs with their MIME types. The activity hosts MediaSelectFragment and owns the selection holder
 * and media scanner that its fragments reach through MediaSelectFragmentParent. When the fragment
 * reports a finished selection, the videos in it are queued and handled one at a time. Each
 * video's duration is read on a disk executor, and long videos are sent to VideoTrimActivity. Each
 * handled video adds a source-to-output pair to videoToReplace. Once the queue is empty,
 * finishWithResult builds the result intent, and a video with no pair is left out of it.
 */
package com.welmevik.app.ui.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.util.Pair
import android.view.MenuItem
import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.media.video.VideoTrimActivity
import com.welmevik.app.ui.media.video.getVideoDuration
import com.welmevik.app.utils.suh.SystemUiHelper
import com.eltebex.promise.Promise
import java.io.File
import java.io.IOException
import org.slf4j.LoggerFactory

class MediaSelectActivity : UserContextActivity(), MediaSelectFragmentParent {

    companion object {
        /**
         * Intent extra keys: EXTRA_MEDIA_TYPE goes into the launching intent, and SELECTED_ITEMS
         * and SELECTED_TYPES go into the result intent as parallel lists.
         */
        val EXTRA_MEDIA_TYPE = "EXTRA_MEDIA_TYPE"

        val SELECTED_ITEMS = "SELECTED_ITEMS"
        val SELECTED_TYPES = "SELECTED_TYPES"
        private val RC_TRIM_VIDEO = 3

        /**
         * Builds the intent but does not launch it; the caller starts it and reads the result
         * extras.
         */
        fun start(context: Context, mediaType: Int): Intent {
            val i = Intent(context, MediaSelectActivity::class.java)
            i.putExtra(EXTRA_MEDIA_TYPE, mediaType)
            return i
        }

        /**
         * Linear search that returns the second URI of the first pair whose first URI equals src.
         * For example, with [(B, C)], looking up B gives C and looking up D gives null, which
         * makes finishWithResult drop the item.
         */
        private fun replace(
            src: Uri,
            videoToReplace: List<Pair<Uri?, Uri?>>
        ): Uri? {
            for (pair in videoToReplace) {
                if (pair.first == src) {
                    return pair.second
                }
            }
            return null
        }
    }

    private var mediaType: Int = MediaType.IMAGE

    private lateinit var systemUiHelper: SystemUiHelper
    /**
     * One holder shared by the grid fragment and the full-screen fragment, so both see the same
     * selection.
     */
    override val selectionHolder = SelectionHolder<MediaItem>()
    override lateinit var mediaScanner: MediaScanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mediaType = intent.getIntExtra(EXTRA_MEDIA_TYPE, MediaType.IMAGE)

        systemUiHelper =
            SystemUiHelper(this, 1, 1)

        setContentView(R.layout.util_empty_frame)
        toggleFullScreen(false)
        mediaScanner = MediaScanner(this, mediaType)
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.wrapper, MediaSelectFragment.newInstance(mediaType)).commit()
        }
        // An empty back stack means the full-screen preview has been left and the grid is showing
        // again, so the system UI is brought back.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                toggleFullScreen(false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mediaScanner.start()
    }

    override fun onStop() {
        super.onStop()
        mediaScanner.stop()
    }

    private var selectedItemsList: List<MediaItem> = emptyList()
    /**
     * Entry point from the fragment's send action; the copy stays fixed even if the holder changes
     * later.
     */
    override fun onSelectionDone(items: Collection<MediaItem>) {
        selectedItemsList = items.toList()
        checkAndTrimVideo()
    }

    override fun showFullScreenPreview(position: Int) {
        toggleFullScreen(false)
        supportFragmentManager.beginTransaction()
            .addToBackStack("MediaSelectFullScreenFragment")
            .replace(R.id.wrapper, MediaSelectFullScreenFragment.newInstance(position)).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun toggleFullScreen(goFullScreen: Boolean) {
        if (goFullScreen) {
            systemUiHelper.hide()
        } else {
            systemUiHelper.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A trim result continues the queue even without data, so a cancelled trim does not stall
        // the remaining videos.
        if (data == null && requestCode != RC_TRIM_VIDEO) {
            return
        }
        if (requestCode == RC_TRIM_VIDEO) {
            // Only a successful trim records a pair, so a cancelled trim leaves that video out of
            // the result.
            if (resultCode == Activity.RESULT_OK && data != null) {
                videoToReplace.add(Pair(data.data, Uri.parse("file://" + data.getStringExtra("path"))))
            }
            checkAndTrimVideoNext(videoToCheckAndTrim)
        }
    }

    /**
     * Example: for image A and video B trimmed to file C, the result is [A, C] with both MIME
     * types. If B has no pair, the result is just [A].
     */
    private fun finishWithResult(items: List<MediaItem>) {
        val result: MutableList<Uri> = ArrayList()
        val types: MutableList<String> = ArrayList()
        for (item in items) {
            val uri: Uri?
            if (MediaType.VIDEO == item.mediaType) {
                uri = replace(Uri.parse(item.itemUri), videoToReplace)
            } else {
                uri = Uri.parse(item.itemUri)
            }
            if (uri != null) {
                result.add(uri)
                types.add(item.mimeType)
            }
        }
        // If every item was dropped, the caller gets RESULT_CANCELED with no data.
        if (result.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val intent = Intent()
            intent.putParcelableArrayListExtra(SELECTED_ITEMS, ArrayList<Parcelable>(result))
            intent.putStringArrayListExtra(SELECTED_TYPES, ArrayList(types))
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    private fun checkAndTrimVideo() {
        for (item in selectedItemsList) {
            if (MediaType.VIDEO == item.mediaType) {
                videoToCheckAndTrim.add(item)
            }
        }
        checkAndTrimVideoNext(videoToCheckAndTrim)
    }

    private val videoToCheckAndTrim: MutableList<MediaItem> = ArrayList()
    private val videoToReplace: MutableList<Pair<Uri?, Uri?>> = ArrayList()

    /**
     * Steps through the queue across async callbacks. Each call takes the last element, so videos
     * are handled in reverse selection order. An empty queue ends the activity with the result.
     */
    private fun checkAndTrimVideoNext(toCheckAndTrim: MutableList<MediaItem>) {
        if (toCheckAndTrim.isEmpty()) {
            finishWithResult(selectedItemsList)
            return
        }

        val video = toCheckAndTrim.removeAt(toCheckAndTrim.size - 1)

        checkAndTrimVideo(video)
    }

    private fun checkAndTrimVideo(item: MediaItem) {
        val video = Uri.parse(item.itemUri)

        // The duration is read on the disk executor, and the branch below runs on this activity's
        // executor.
        Promise.call(Executors.DISK) { getVideoDuration(video) }
            .then(executor) {
                try {
                    // Videos over the duration limit go through the trimmer first
                    if (result > 300000) {
                        // The queue pauses here and resumes in onActivityResult once the trimmer
                        // returns.
                        startTrimVideo(video)
                    } else {
                        // A short video maps to itself, so finishWithResult keeps its original
                        // URI.
                        videoToReplace.add(Pair(video, video))
                        checkAndTrimVideoNext(videoToCheckAndTrim)
                    }
                } catch (e: Exception) {
                    // On failure both lists are cleared and an error is shown. The activity stays
                    // open without setting a result.
                    videoToReplace.clear()
                    videoToCheckAndTrim.clear()
                    showSimpleError(R.string.error)
                }
            }
    }

    private fun startTrimVideo(video: Uri) {
        // Without an external movies directory the video is skipped, and it ends up missing from
        // the result.
        val baseFile = getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: run {
            checkAndTrimVideoNext(videoToCheckAndTrim)
            return
        }
        baseFile.mkdirs()
        val outputFile: File
        try {
            // The trimmer writes to this temporary file, and onActivityResult reads its path back
            // from the "path" extra.
            outputFile = File.createTempFile("video", ".mp4", baseFile)
        } catch (e: IOException) {
            LoggerFactory.getLogger("AnyUI").error("", e)
            checkAndTrimVideoNext(videoToCheckAndTrim)
            return
        }

        val trimIntent = VideoTrimActivity.create(this, video, outputFile.path)
        startActivityForResult(
            trimIntent,
            RC_TRIM_VIDEO
        )
    }


    fun isSystemUIShowing(): Boolean {
        return systemUiHelper.isShowing
    }

}
