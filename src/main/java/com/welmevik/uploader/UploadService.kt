package com.welmevik.uploader

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.RemoteException
import com.welmevik.app.UploadPreferences
import com.welmevik.app.utils.Hasher
import com.welmevik.common.HttpResponseException
import com.welmevik.utils.EncryptionUtils
import com.welmevik.video.converter.MediaEncoder
import com.google.common.io.CountingInputStream
import com.google.common.io.CountingOutputStream
import org.slf4j.LoggerFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.DigestOutputStream
import java.security.MessageDigest

/**
 * The upload engine behind [binder]. Each upload is a row of the uploader's own database (table
 * UPLOAD_INFO), worked one at a time on the thread "UploadService": checked (size, SHA-1 of the
 * bytes sent, an encrypted copy when a key is given; a video over the size limit is converted first
 * and its copy sent), then sent by [HTTP]. Its listener gets the row once it is done, failed or
 * cancelled; a done or failed row is then dropped, while one that finished with no listener stays
 * until the app adds its id again.
 * A network error puts the upload back to pending until [onNetworkAvailable]; the preference
 * has_pending_tasks tells whether rows wait, also across restarts.
 */
class UploadService(private val context: Context) {

    private val log = LoggerFactory.getLogger("Uploader")
    private val lock = Any()
    private val thread = HandlerThread("UploadService")
    private lateinit var handler: Handler
    private lateinit var dao: UploadInfoDao
    private val http = HTTP()

    private val listeners = HashMap<Long, IUploadCompleteListener>()
    /** The upload being worked on, read by checkStatus for its progress. */
    private var current: UploadInfo? = null
    private var cancelled = false

    val binder: IUploader.Stub = object : IUploader.Stub() {

        /**
         * The parameters of IUploader.add carry, in this order: the id of an earlier add or -1, the
         * local uri, the upload url, the mime type, the encryption key (null: sent as it is), the
         * upload token. A known id gives its row back and moves the listener to it.
         */
        override fun add(id: Long, localUri: String, url: String, mime: String?, key: ByteArray?,
                         tokenId: String, secret: ByteArray, listener: IUploadCompleteListener?): UploadInfo {
            synchronized(lock) {
                val known = if (id != -1L) current?.takeIf { it.id == id } ?: dao.load(id) else null
                if (known != null) {
                    if (listener != null) listeners[id] = listener
                    if (isFinal(known.status)) {
                        handler.post { deliver(known) }
                    } else {
                        handler.post { processQueue() }
                    }
                    return known
                }

                val info = UploadInfo(null, localUri, url, mime, key, null, null, tokenId, secret,
                        UploadInfo.STATUS_PENDING, 0, 0, 0, null, null)
                dao.insert(info)
                if (listener != null) listeners[info.id] = listener
                setHasPendingTasks(true)
                handler.post { processQueue() }
                return info
            }
        }

        override fun checkStatus(id: Long): UploadInfo? {
            synchronized(lock) {
                return current?.takeIf { it.id == id } ?: dao.load(id)
            }
        }

        /**
         * Cancels the upload: the running one is interrupted, the others are marked at once.
         * Either way its listener gets it as cancelled and the row is dropped.
         */
        override fun remove(id: Long) {
            synchronized(lock) {
                if (current?.id == id) {
                    cancelled = true
                    thread.interrupt()
                    return
                }
                val info = dao.load(id) ?: return
                if (!isFinal(info.status)) {
                    info.status = UploadInfo.STATUS_CANCELLED
                    deleteEncryptedCopy(info)
                    dao.update(info)
                    handler.post { deliver(info) }
                } else {
                    dao.delete(info)
                }
            }
        }

        override fun setMaxFileSize(maxFileSize: Long) {
            UploadPreferences[context].edit().putLong(UploadPreferences.PREF_MAX_FILE_SIZE, maxFileSize).apply()
        }
    }

    fun onCreate() {
        val db = DaoMaster.DevOpenHelper(context, DB_NAME, null).writableDatabase
        dao = DaoMaster(db).newSession().uploadInfoDao
        thread.start()
        handler = Handler(thread.looper)

        // Uploads cut off by the end of the last run start again from their check.
        synchronized(lock) {
            dao.queryBuilder().where(UploadInfoDao.Properties.Status.`in`(
                    UploadInfo.STATUS_CHECKING, UploadInfo.STATUS_UPLOADING, UploadInfo.STATUS_CONVERTING))
                    .list().forEach {
                        it.status = UploadInfo.STATUS_PENDING
                        dao.update(it)
                    }
        }
        onNetworkAvailable()
    }

    /**
     * Resumes the uploads that wait, if any.
     */
    fun onNetworkAvailable() {
        if (UploadPreferences[context].getBoolean(UploadPreferences.PREF_HAS_PENDING_TASKS, false)) {
            handler.post { processQueue() }
        }
    }

    /**
     * Works the pending rows in the order they were added. Stops at a network error, leaving that
     * row pending.
     */
    private fun processQueue() {
        while (true) {
            val info = synchronized(lock) {
                if (current != null) return
                val next = dao.queryBuilder()
                        .where(UploadInfoDao.Properties.Status.eq(UploadInfo.STATUS_PENDING))
                        .orderAsc(UploadInfoDao.Properties.Id)
                        .limit(1)
                        .unique()
                if (next == null) {
                    setHasPendingTasks(false)
                    return
                }
                // Clears an interrupt meant for an upload that ended before it arrived.
                Thread.interrupted()
                cancelled = false
                current = next
                next
            }
            if (!upload(info)) return
        }
    }

    /**
     * Returns false when the upload has to wait for the network.
     */
    private fun upload(info: UploadInfo): Boolean {
        var waitForNetwork = false
        try {
            setStatus(info, UploadInfo.STATUS_CHECKING)
            var stream = prepare(info)
            val maxFileSize = UploadPreferences[context].getLong(UploadPreferences.PREF_MAX_FILE_SIZE, 0L)
            if (maxFileSize > 0 && info.total > maxFileSize && info.converted == null && info.mime?.startsWith("video/") == true) {
                stream.close()
                convert(info, maxFileSize)
                stream = prepare(info)
            }
            if (maxFileSize > 0 && info.total > maxFileSize) {
                stream.close()
                throw IOException("File of ${info.total} bytes is over the limit of $maxFileSize: $info")
            }
            setStatus(info, UploadInfo.STATUS_UPLOADING)
            info.remote = http.doUpload(info, stream) { uploaded -> info.uploaded = uploaded }
            info.status = UploadInfo.STATUS_DONE
        } catch (e: Exception) {
            when {
                cancelled -> info.status = UploadInfo.STATUS_CANCELLED
                e is IOException && e !is HttpResponseException && info.status == UploadInfo.STATUS_UPLOADING -> {
                    log.warn("Upload waits for the network: $info", e)
                    waitForNetwork = true
                    info.status = UploadInfo.STATUS_PENDING
                    info.uploaded = 0
                }
                else -> {
                    log.error("Upload failed: $info", e)
                    info.status = UploadInfo.STATUS_FAILED
                }
            }
        }
        synchronized(lock) {
            current = null
            if (info.status != UploadInfo.STATUS_PENDING) deleteEncryptedCopy(info)
            dao.update(info)
        }
        if (waitForNetwork) return false
        deliver(info)
        return true
    }

    /**
     * Sets total and hash from the bytes that will be sent, and opens them: the file itself, or an
     * encrypted copy of it made here when the upload has a key.
     */
    private fun prepare(info: UploadInfo): InputStream {
        val key = info.key
        if (key != null) {
            val sha1 = MessageDigest.getInstance("SHA-1")
            val copy = File(File(context.cacheDir, ENCRYPTED_DIR).apply { mkdirs() }, info.id.toString())
            val counter = openSource(info).use { source ->
                CountingOutputStream(FileOutputStream(copy)).also { counter ->
                    EncryptionUtils.createEncryptionStream(DigestOutputStream(counter, sha1), key).use { source.copyTo(it) }
                }
            }
            info.encrypted = Uri.fromFile(copy).toString()
            info.total = counter.count.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            info.hash = sha1.digest()
            return FileInputStream(copy)
        }

        CountingInputStream(openSource(info)).use { counter ->
            info.hash = Hasher.getSha1Instance().encode(counter).asBytes()
            info.total = counter.count.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        }
        return openSource(info)
    }

    /**
     * Re-encodes the video with [MediaEncoder] so that it fits maxFileSize, into a copy in the app's
     * own storage that is sent in its place (converted); convertedProgress is the percent done.
     */
    private fun convert(info: UploadInfo, maxFileSize: Long) {
        setStatus(info, UploadInfo.STATUS_CONVERTING)
        val dir = (context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir).apply { mkdirs() }
        val copy = File.createTempFile("video", ".mp4", dir)
        try {
            object : MediaEncoder(maxFileSize.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()) {
                override fun onProgress(progress: Long, total: Long) {
                    if (total > 0) info.convertedProgress = (progress * 100 / total).toInt()
                }
            }.convertVideo(copy.path, context, Uri.parse(info.from))
        } catch (e: Exception) {
            copy.delete()
            throw e
        }
        synchronized(lock) {
            info.converted = Uri.fromFile(copy).toString()
            dao.update(info)
        }
    }

    private fun openSource(info: UploadInfo): InputStream =
            (info.converted ?: info.from).let { context.contentResolver.openInputStream(Uri.parse(it)) ?: throw IOException("Cannot open $it") }

    private fun setStatus(info: UploadInfo, status: Int) {
        synchronized(lock) {
            info.status = status
            dao.update(info)
        }
    }

    /**
     * Hands the finished row to its listener; a done or failed row that reached one is dropped, a
     * cancelled one always.
     */
    private fun deliver(info: UploadInfo) {
        val listener = synchronized(lock) { listeners.remove(info.id) }
        if (listener != null) {
            try {
                listener.onUploadComplete(info)
            } catch (e: RemoteException) {
                log.error("Upload listener failed: $info", e)
            }
        }
        if (listener != null || info.status == UploadInfo.STATUS_CANCELLED) {
            synchronized(lock) { dao.delete(info) }
        }
    }

    private fun deleteEncryptedCopy(info: UploadInfo) {
        val encrypted = info.encrypted ?: return
        Uri.parse(encrypted).path?.let { File(it).delete() }
    }

    private fun setHasPendingTasks(value: Boolean) {
        UploadPreferences[context].edit().putBoolean(UploadPreferences.PREF_HAS_PENDING_TASKS, value).apply()
    }

    private fun isFinal(status: Int) = status == UploadInfo.STATUS_DONE ||
            status == UploadInfo.STATUS_FAILED || status == UploadInfo.STATUS_CANCELLED

    companion object {
        private const val DB_NAME = "uploader"
        private const val ENCRYPTED_DIR = "uploads"
    }
}
