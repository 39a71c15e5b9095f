/*
 * Downloads attachment content with Android's DownloadManager and, for encrypted attachments,
 * decrypts the finished file into a MediaStore collection or the app's files provider before
 * recording the result on the attachment. start enqueues a request (or reuses a finished one) and
 * saves the download id with syncStatus 5. The ACTION_DOWNLOAD_COMPLETE receiver then calls
 * onComplete, which may wait through FileAwaitingList, runs prepareDownloadedFile, and finally
 * postDownloadResult or postDownloadError, which save the attachment and post a
 * FileDownloadedEvent. decryptionBytes is shared between decryption progress callbacks and query,
 * and every access synchronizes on it. The constructor registers the receiver and an event-bus
 * subscription, and finish undoes both.
 */
package com.welmevik.app.services.download

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.util.LongSparseArray

import androidx.core.content.ContextCompat
import androidx.core.net.ConnectivityManagerCompat

import com.ixdetec.dao.AttachVo
import com.welmevik.app.Executors
import com.welmevik.app.FileDownloadedEvent
import com.welmevik.app.core.dao.event.AttachDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.media.provider.AttachProvider
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.welmevik.app.ui.media.video.retrieveImageMetadata
import com.welmevik.uploader.ProgressInputStream
import com.welmevik.uploader.ProgressUpdateListener
import com.welmevik.utils.AttachDebug
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.await
import com.welmevik.utils.getFileSize
import com.welmevik.utils.getRealPathFromURI
import com.welmevik.utils.isExists
import com.google.common.io.Closer
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async

import java.io.File
import java.io.OutputStream

@Suppress("NestedLambdaShadowedImplicitParameter")
class BigFileDownloader(private val context: Context, private val appModel: AnyAppModel) {
    private val logger = AttachDebug.log
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Turns each system completion broadcast into an onComplete call; a missing id becomes -1,
     * which query finds no row for.
     */
    private val onComplete = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            onComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1))
        }
    }
    /**
     * Bytes decrypted so far per download id, read by query; plain downloads are stored as their
     * full total once ready.
     */
    private val decryptionBytes = LongSparseArray<Int>()
    /**
     * Holds downloads whose file is not yet readable at full size, so completion handling can wait
     * for them.
     */
    private val downloadManagerHack = FileAwaitingList(context)

    init {
        context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        appModel.eventBus.register(this)
    }

    fun finish() {
        appModel.eventBus.unregister(this)
        // unregisterReceiver throws IllegalArgumentException when the receiver is no longer
        // registered, for example on a second finish call.
        try {
            context.unregisterReceiver(onComplete)
        } catch (e: IllegalArgumentException) {
            // safe to ignore
        }
    }

    fun start(vo: AttachVo, allowMetered: Boolean = false): Promise<AttachVo> {
        return Promise.async { startAsync(vo, allowMetered) }
    }

    private suspend fun startAsync(vo: AttachVo, allowMetered: Boolean = false): AttachVo {
        // Moves the rest of the work off the caller's thread onto the AsyncTask pool.
        AsyncTask.THREAD_POOL_EXECUTOR.await()

        try {
            Log.d("IXDETEC", "startAsync $vo ${vo.localUri}")
            // An existing local copy ends the work at once, with no download and no change to the
            // attachment.
            if (context.contentResolver.isExists(vo.localUri)) {
                return vo
            }

            vo.downloadId?.let { downloadId ->
                val downloadInfo = query(downloadId)
                if (downloadInfo != null) {
                    // A download that already succeeded with its file still present is completed
                    // directly instead of being fetched again.
                    if ((downloadInfo.status == DownloadManager.STATUS_SUCCESSFUL) && context.contentResolver.isExists(downloadInfo.uri)) {
                        onComplete(downloadId)
                        return vo
                    }

                    // Any other earlier download (failed, pending or missing its file) is dropped
                    // before a fresh one is queued.
                    downloadManager.remove(downloadId)
                }
            }

            return newDownload(vo, allowMetered)
        } catch (e: Exception) {
            Log.e("IXDETEC", "failed startAsync $vo", e)
            logger.error("Failed to start download for attach {}", vo.id, e)
            throw e
        }
    }

    private suspend fun newDownload(vo: AttachVo, allowMetered: Boolean): AttachVo {
        AsyncTask.THREAD_POOL_EXECUTOR.await()

        // Media type 5 fetches the thumbnail URL instead of the content URL, and any "http:" is
        // rewritten to "https:"; a null URL throws here.
        val cryptedUri = Uri.parse(
                ((if (vo.mediaType == 5) vo.cryptedThumbRemoteUrl else vo.cryptedContentRemoteUrl)!!)
                        .replace("http:", "https:")
        )
        // Encrypted content goes to a generated file that is decrypted later, while plain content
        // goes straight to a destination named from the caption and MIME type.
        val dstUri = if (EncryptionUtils.isEncrypted(vo.encryptionKey))
            FilesContentProvider.generateEncryptedUri(context)
        else {
            val mime = getMime(vo.mediaType, vo.mime)
            FilesContentProvider.generateDstUri(context, vo.caption, mime)
        }
        Log.d("IXDETEC", "newDownload $vo $dstUri")
        // Metered networks are allowed when the caller asks or the Wi-Fi-only setting is off;
        // roaming is never allowed, and the download is hidden from the UI and notifications.
        val downloadId = downloadManager.enqueue(
                DownloadManager.Request(cryptedUri)
                        .setAllowedOverMeteredCompat(allowMetered || !appModel.settings.downloadOnlyWiFi)
                        .setAllowedOverRoaming(false)
                        .setVisibleInDownloadsUi(false)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                        .setMimeType(getMime(vo.mediaType, vo.mime))
                        .setDestinationUri(dstUri)
        )

        logger.debug("Download {} started from {} to {}", downloadId, cryptedUri, dstUri)

        val env = appModel.getEnv()
        // The saved downloadId is how later steps find this attachment again through
        // getByDownloadId.
        vo.downloadId = downloadId
        vo.syncStatus = 5
        env.managers.attaches.save(vo)

        return vo
    }

    /**
     * Before Jelly Bean there is no metered flag, so "metered allowed" is approximated as mobile
     * plus Wi-Fi and "not allowed" as Wi-Fi only.
     */
    private fun DownloadManager.Request.setAllowedOverMeteredCompat(allow: Boolean): DownloadManager.Request {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setAllowedNetworkTypes(if (allow) DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI else DownloadManager.Request.NETWORK_WIFI)
        } else {
            setAllowedOverMetered(allow)
        }
        return this
    }

    private fun prepareDownloadedFile(info: DownloadInfo): Promise<String> {
        // The first step reads the attachment by download id (it must exist) and decides gallery
        // eligibility before file work moves to the disk executor.
        return appModel.promise {
            val vo = it.managers.attaches.getByDownloadId(info.id)!!
            val chats = it.managers.chats
            val chatLocalId = vo.chatId
            // only non-secret chats may be saved to the gallery
            var saveInGallery = false
            // Only type 2 attachments can reach the gallery, and only when their chat is missing
            // or unencrypted and not secret.
            if (vo.type == 2) {
                val chat = chats.getChatByLocalId(chatLocalId)
                if (chat == null || !chat.isEncrypted) {
                    saveInGallery = !chats.isSecret(chatLocalId)
                }
            }
            Pair(vo, saveInGallery)
        }.then(Executors.DISK) {
            val (vo, saveInGallery) = result
            val encryptionKey = vo.encryptionKey
            if (EncryptionUtils.isEncrypted(encryptionKey)) {
                val mime = getMime(vo.mediaType, vo.mime)
                // The gallery is used only when the chat allows it, the user setting is on and
                // write-storage permission is granted.
                val saveToLocalDir = saveInGallery && appModel.settings.saveInGallery &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                val dstUri = if (saveToLocalDir) {
                    when {
                        mime.startsWith("image/") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        mime.startsWith("video/") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        else -> FilesContentProvider.FILES_URI
                    }
                } else {
                    FilesContentProvider.FILES_URI
                }
                // Gallery saves go through the three-step fallback; private saves get a single
                // attempt.
                val uri = if (saveToLocalDir)
                    saveToMediaStoreFix(mime, info, vo, dstUri)
                else
                    saveToMediaStore(mime, info, vo, dstUri)

                logger.debug("Download {} decrypted from {} to {}", info.id, info.uri, uri)
                // The encrypted download is removed once its decrypted copy exists.
                downloadManager.remove(info.id)

                uri
            } else {
                // Plain downloads need no decryption, so progress is set to the full size and
                // DownloadManager's own URI is used as the result.
                synchronized(decryptionBytes) { decryptionBytes.put(info.id, info.total.toInt()) }
                info.uri!!
            }
        }
    }

    /**
     * Tries a plain insert, then an insert after creating the parent directory, then the app's
     * files provider, and returns the first URI that succeeds. If all three fail, the last
     * exception is thrown.
     */
    private fun saveToMediaStoreFix(mime: String, info: DownloadInfo, vo: AttachVo, dstUri: Uri): String {
        var e: Exception? = null
        (1..3).forEach {
            try {
                return when (it) {
                    1 -> saveToMediaStore(mime, info, vo, dstUri)
                    2 -> saveToMediaStore(mime, info, vo, dstUri, makeDir = true)
                    else -> saveToMediaStore(mime, info, vo, FilesContentProvider.FILES_URI)
                }
            } catch (ex: Exception) {
                e = ex
                logger.warn("Can not decrypt file using method $it", ex)
            }
        }

        throw e!!
    }

    private fun saveToMediaStore(mime: String, info: DownloadInfo, vo: AttachVo, dstUri: Uri, makeDir: Boolean = false): String {
        // Caption is used as title and display name, with an empty string when it is missing.
        val cv = ContentValues().apply {
            put(MediaStore.MediaColumns.TITLE, vo.caption ?: "")
            put(MediaStore.MediaColumns.DISPLAY_NAME, vo.caption ?: "")
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
        }
        val cr = context.contentResolver
        val uri = cr.insert(dstUri, cv)!!
        // The content is written to the extension-corrected URI, while the inserted row's URI is
        // kept for cleanup.
        val finalUri = fixExtProblem(vo.caption, uri)
        try {
            if (makeDir) {
                // Creates the folder behind the inserted row, for stores that will not create it
                // themselves.
                val filePath = cr.getRealPathFromURI(uri)
                filePath?.let { File(it).parentFile?.mkdirs() }
            }

            cr.openOutputStream(finalUri)?.use {
                decryptFileContent(it, info, vo.encryptionKey)
            }
        } catch (e: Exception) {
            logger.error("Can not decrypt {}", finalUri)
            // The half-written row is deleted so a failed decryption leaves no empty entry behind.
            cr.delete(uri, null, null)
            throw e
        }

        return finalUri.toString()
    }

    /**
     * Replaces the URI's extension with the file name's. For example, "a.jpeg" with a URI ending
     * "IMG_1.jpg" gives ext ".jpeg" (5 chars); the code drops the last 4 characters (".jpg") and
     * appends ".jpeg". URIs that already end with the extension, ignoring case, or whose last
     * segment has no dot are returned unchanged.
     */
    private fun fixExtProblem(fileName: String?, uri: Uri): Uri {
        if (fileName != null) {
            val dotPos = fileName.lastIndexOf(".")
            if (dotPos >= 0) {
                val ext = fileName.substring(dotPos)
                val uriText = uri.toString()
                if (!uriText.endsWith(ext, true) && uri.lastPathSegment?.contains('.') == true) {
                    return Uri.parse(uriText.substring(0, uriText.length - ext.length + 1) + ext)
                }
            }
        }

        return uri
    }

    private fun onComplete(downloadId: Long) {
        val info = query(downloadId) ?: return
        val success = info.status == DownloadManager.STATUS_SUCCESSFUL
        logger.debug("Download {} finished {}successful", downloadId, if (success) "" else "not ")

        // Above API 23 the file may not be complete when the broadcast arrives. A missing URI, a
        // missing file or a file smaller than the downloaded count sends it to the waiting list
        // first.
        val promise = if (Build.VERSION.SDK_INT > 23) {
            if (info.uri == null) {
                waitForCompleteDownload(info)
            } else {
                val uri = Uri.parse(info.uri)
                if (context.contentResolver.isExists(info.uri)) {
                    if (context.contentResolver.getFileSize(uri) >= info.downloaded) {
                        prepareDownloadedFile(info)
                    } else {
                        waitForCompleteDownload(info)
                    }
                } else {
                    waitForCompleteDownload(info)
                }
            }
        } else {
            prepareDownloadedFile(info)
        }
        // Any failure while recording the result marks the attachment as failed (syncStatus 7)
        // before the error is passed on.
        promise.thenFlatten {
            try {
                postDownloadResult(info, result)
            } catch (e: Exception) {
                logger.error("Error downloading attach. downloadId: $downloadId", e)
                postDownloadError(info)
                throw e
            }
        }.let {
            // After a successful result is recorded, the DownloadManager entry is removed on the
            // UI executor.
            if (success) {
                it.then(Executors.UI) {
                    result
                    downloadManager.remove(downloadId)
                }
            }
        }
    }

    private fun waitForCompleteDownload(info: DownloadInfo): Promise<String> {
        // Waits until FileAwaitingList resolves for this download, then runs the normal
        // preparation.
        return downloadManagerHack.offer(info).thenFlatten { prepareDownloadedFile(info) }
    }

    private fun postDownloadResult(info: DownloadInfo, updatedUri: String): Promise<Unit> {
        return appModel.promise {
            val vo = it.managers.attaches.getByDownloadId(info.id)
            if (vo != null) {
                // localUri is updated whatever the status. Only success clears the download id,
                // sets syncStatus 6 and fills in derived data.
                vo.localUri = updatedUri
                if (info.status == DownloadManager.STATUS_SUCCESSFUL) {
                    vo.downloadId = null
                    vo.syncStatus = 6
                    // Video without a remote thumbnail gets a locally generated thumbnail URI.
                    if ((vo.mediaType == 2) && (vo.cryptedThumbRemoteUrl.isNullOrEmpty())) {
                        vo.thumbLocalUri = AttachProvider.createThumbnailURI(vo)
                    }
                    // Images missing either dimension, or with a zero one, have their metadata
                    // read from the saved file.
                    if ((vo.mediaType == 1) && (vo.localUri != null) && (vo.height == null || vo.width == null || vo.height == 0 || vo.width == 0)) {
                        val uri = Uri.parse(vo.localUri)
                        retrieveImageMetadata(context, uri, vo)
                    }
                }
                it.managers.attaches.save(vo)

                // The event is posted after the save, so listeners see the stored state.
                appModel.eventDispatcher.post(FileDownloadedEvent(vo, info))
            }
        }
    }

    private fun postDownloadError(info: DownloadInfo): Promise<Unit> {
        return appModel.promise {
            val vo = it.managers.attaches.getByDownloadId(info.id)
            if (vo != null) {
                vo.syncStatus = 7
                it.managers.attaches.save(vo)

                appModel.eventDispatcher.post(FileDownloadedEvent(vo, info))
            }
        }
    }

    /**
     * Streams from the downloaded file through progress tracking and AES decryption into output,
     * and returns the number of bytes copied. Closer closes the output, input and decryption
     * streams in reverse order, even on failure.
     */
    private fun decryptFileContent(output: OutputStream, info: DownloadInfo, password: ByteArray): Long {
        val closer = Closer.create()
        try {
            val outputStream = closer.register(output)
            val inputStream = closer.register(context.contentResolver.openInputStream(Uri.parse(info.uri!!)))
            val innerStream = ProgressInputStream(inputStream, info.total.toInt(), object : ProgressUpdateListener {
                override fun onProgressUpdate(progress: Int) {
                    // Each progress report becomes the value query returns for this download.
                    synchronized(decryptionBytes) { decryptionBytes.put(info.id, progress) }
                }
            })
            val aesStream = closer.register(EncryptionUtils.createDecryptedStream(innerStream, password))
            val result = aesStream.copyTo(outputStream)

            return result
        } catch (e: Throwable) {
            throw closer.rethrow(e)
        } finally {
            closer.close()
        }
    }

    /**
     * Reads DownloadManager's row for the id together with the current decryption progress;
     * returns null when the id is unknown. The cursor is always closed.
     */
    fun query(downloadId: Long): DownloadInfo? {
        val closer = Closer.create()
        try {
            val cursor = closer.register(downloadManager.query(DownloadManager.Query().setFilterById(downloadId))!!)
            // Downloads with no recorded progress report 0.
            val decBytes = synchronized(decryptionBytes) { decryptionBytes.get(downloadId) ?: 0 }

            return if (cursor.moveToNext()) DownloadInfo(cursor, decBytes) else null
        } catch (e: Throwable) {
            throw closer.rethrow(e)
        } finally {
            closer.close()
        }
    }

    /**
     * Starts downloads automatically for newly created type 2 attachments of media types 1, 2, 3,
     * 4 or 6 when automatic downloads are enabled. In Wi-Fi-only mode it skips every case while
     * the active network is metered. The returned promise is not kept.
     */
    fun onEventMainThread(event: AttachDaoEvent) {
        if (appModel.settings.downloadOnlyWiFi) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)) return
        }

        if ((event.type == DaoEvent.Type.CREATED) && (event.attach.type == 2) && appModel.settings.downloadFiles) {
            when (event.attach.mediaType) {
                1, 2, 3, 4, 6 -> start(event.attach)
            }
        }
    }

    /**
     * Only removes the DownloadManager entry; the attachment's downloadId and syncStatus stay as
     * they are.
     */
    fun cancel(vo: AttachVo) {
        vo.downloadId?.let {
            downloadManager.remove(it)
        }
    }

    /**
     * A stored MIME type wins; otherwise media type 2 maps to MP4 video, 3 to MP4 audio, 1 and 5
     * to JPEG, and anything else to a generic binary type.
     */
    private fun getMime(mediaType: Int, mime: String?): String {
        return mime ?: when (mediaType) {
            2 -> "video/mp4"
            3 -> "audio/mp4"
            1, 5 -> "image/jpeg"
            else -> "application/octet-stream"
        }
    }
}
