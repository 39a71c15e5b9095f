/*
 * Builds camera capture intents that write to temporary file URIs and queues those URIs in order.
 * When a result arrives, the oldest URI is taken from the queue. A cancelled capture has its file
 * deleted. A successful one goes to onPhoto or onVideo, either directly or after a media scan when
 * addToMediaStorage is set. Subclasses override those hooks. The queue can be saved to and
 * restored from a Bundle across activity recreation.
 */
package com.welmevik.app.ui.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import com.welmevik.app.ui.media.provider.FilesContentProvider
import java.io.File
import java.util.LinkedList

@Suppress("MemberVisibilityCanBePrivate", "unused")
open class CameraHelper(private val context: Context, private val addToMediaStorage: Boolean) {

    /**
     * Photos and videos share this queue in first-in, first-out order. Each OK or CANCELED result
     * removes the head, so results must arrive in the order the intents were created. With an
     * empty queue, remove throws NoSuchElementException.
     */
    private val pendingPhotos = LinkedList<Uri>()
    /**
     * The scanner callback may run off the main thread. Posting through this main-looper handler
     * makes sure the hooks run on the main thread.
     */
    internal val handler : Handler by lazy { Handler(Looper.getMainLooper()) }

    fun onSaveState(bundle: Bundle, key: String) {
        // When the queue is empty, nothing is written, and a later restore with the same key finds
        // no array and adds nothing.
        val hasPendingPhoto = !pendingPhotos.isEmpty()
        if (hasPendingPhoto)
            bundle.putParcelableArray(key, pendingPhotos.toTypedArray())
    }

    fun onRestoreState(bundle: Bundle?, key: String) {
        if (bundle != null)
            // Restored URIs are appended to the queue rather than replacing it, so restoring twice
            // duplicates entries.
            bundle.getParcelableArray(key)?.forEach { pendingPhotos.add(it as Uri) }
    }

    fun takePictureToIxdetecAlbum(): Intent {
        val rootPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Throws if the provider cannot create a URI. In that case nothing is queued.
        val photoUri = FilesContentProvider.createTemporaryFileUri("image/jpeg", rootPath, context)!!

        pendingPhotos.add(photoUri)
        return getTakePictureIntent(photoUri)
    }

    fun takeVideoToIxdetecAlbum(): Intent {
        val rootPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        val videoUri = FilesContentProvider.createTemporaryFileUri("video/mp4", rootPath, context)!!

        pendingPhotos.add(videoUri)
        return getTakeVideoIntent(videoUri)
    }

    fun processMedia(resultCode: Int, intent: Intent?, mediaType: Int) {
        val (photoUri, dataValid) = when {
            resultCode == Activity.RESULT_OK -> pendingPhotos.remove() to true
            resultCode == Activity.RESULT_CANCELED -> {
                val photoUri = pendingPhotos.remove()
                try {
                    // Any failure here, including a URI with no path, is ignored, and the URI is
                    // still consumed.
                    File(photoUri.path).delete()
                } catch (ex: Exception) {
                }
                // Result codes other than OK and CANCELED leave the queue untouched, so the
                // pending URI stays at its head.
                null to false
            }
            else -> null to false
        }

        if (dataValid) {
            if (addToMediaStorage) {
                scanMediaAndNotify(photoUri!!, mediaType)
            } else {
                // If mediaType is neither IMAGE nor VIDEO, the URI is consumed and no hook is
                // called.
                if (mediaType == MediaType.IMAGE) {
                    onPhoto(photoUri!!)
                } else if (mediaType == MediaType.VIDEO) {
                    onVideo(photoUri!!)
                }
            }
        }
    }

    private fun scanMediaAndNotify(photoUri: Uri, type: Int) {
        // The scan uses the file's absolute path, and a null MIME type lets the scanner infer the
        // type from the file extension.
        MediaScannerConnection.scanFile(context, arrayOf(File(photoUri.path).absolutePath), null) {
            s: String, uri: Uri? ->

            Log.d(s, uri.toString());
            // A null URI means the scan produced no media-store entry, and then no hook is called.
            if (uri != null) handler.post {
                if (type == MediaType.IMAGE)
                    onPhoto(uri)
                else if (type == MediaType.VIDEO)
                    onVideo(uri)
            }
        }
    }

    /**
     * Both hooks do nothing by default. They receive either the content URI from the scan or the
     * original file URI.
     */
    open fun onPhoto(photoUri: Uri) {}
    open fun onVideo(videoUri: Uri) {}

    companion object {
        const val DEFAULT_BUNDLE_STATE_KEY = "CameraHelper"

        fun getTakePictureIntent(outputFileUri: Uri): Intent {
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The grant flags let the camera app write to, and read, the provider URI for the
            // output file.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            return captureIntent
        }

        fun getTakeVideoIntent(videoUri: Uri?): Intent {
            val captureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            // Size limit is set only on API 18 and above. 1.5 GB is 1610612736 bytes, passed as a
            // Long because camera apps read the limit as a long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // 1.5GB
                captureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,
                    (1L * 1024 * 1024 * 1024 + 512L * 1024 * 1024))
            }

            return captureIntent
        }
    }
}
