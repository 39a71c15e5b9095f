/*
 * Uploads a batch of attach records through an uploader service and writes each attach's progress,
 * remote URLs and final state back through env.managers.attaches. The companion entry point gets a
 * cached upload token. Each attach is then routed by its mediaType to a path that may generate,
 * copy or reuse local files before queueing one or more uploads, and each upload's completion
 * listener completes a promise. An attach is saved with its upload id and syncStatus 1 as soon as
 * it is queued. The status the uploader reports at the end decides whether the record is saved as
 * finished, failed or cancelled. Continuations run on env.executor, bitmap work on
 * Executors.BITMAP and file copying on Executors.DISK.
 */
package com.welmevik.app.services.upload

import android.net.Uri
import com.ixdetec.dao.AttachVo
import com.ixdetec.network.requests.GetUploadTokenRequest
import com.ixdetec.network.serverConfig
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.uploadService
import com.welmevik.app.services.AnyService
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.welmevik.app.ui.media.video.createVideoThumbnail
import com.welmevik.app.ui.media.video.retrieveImageMetadata
import com.welmevik.app.ui.media.video.retrieveMp4Metadata
import com.welmevik.uploader.IUploadCompleteListener
import com.welmevik.uploader.IUploader
import com.welmevik.uploader.UploadInfo
import com.welmevik.utils.AttachDebug
import com.welmevik.utils.ImageConvertUtils
import com.welmevik.utils.ImageUtils
import com.google.common.io.Closer
import com.zentemex.ixdetec.proto2.PBGetUploadTokenResponse
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

/**
 * Instances hold no state, so the companion creates a fresh one per batch, and the constructor is
 * private so that uploadVo is the only way in.
 */
class AttachUploader private constructor() {

    /**
     * Gets the uploader binder from the application's upload service and delegates to the overload
     * that takes the uploader directly.
     */
    private fun uploadAttaches(env: Env, attaches: List<AttachVo>, uploadToken: UploadToken): Promise<Unit> {
        val uploadService = env.application.uploadService
        return uploadAttaches(env, uploadService.binder, attaches, uploadToken)
    }

    /**
     * Applies the server file size limit, rejects the batch if any attach lacks a local URI, then
     * starts every upload at once and combines them into a single promise.
     */
    private fun uploadAttaches(env: Env, uploader: IUploader, attaches: List<AttachVo>, uploadToken: UploadToken): Promise<Unit> {

        // Override system limit with server setting
        serverConfig?.let {
            // Runs only when a server config is present; otherwise the uploader keeps its own
            // limit.
            uploader.setMaxFileSize(it.maxUploadFileSize)
        }

        // Validate list:
        for (i in attaches) {
            // This check runs before any upload is queued, so one attach without a local URI fails
            // the whole batch and none of its attaches is sent.
            if (i.localUri.isNullOrEmpty()) {
                return Promise.failed(NullPointerException("localUri must not be null (id=${i.id})"))
            }
        }

        // upload list:
        val promises = attaches.map { upload(env, uploader, it, uploadToken) }
        // Waits for all per-attach promises and reads each inner result before resolving to Unit.
        return Promise.whenAll(promises).then { it.result.forEach { it.result } }
    }

    /**
     * Also used by addFileUpload to log a failed document copy.
     */
    private val log = AttachDebug.log

    /**
     * Uploads attach and all relates artifacts (original, thumbnail, remote_url).
     */
    private fun upload(env: Env, uploader: IUploader, attach: AttachVo, uploadToken: UploadToken): Promise<Unit> {
        // mediaType values 1, 2, 4 and 6 have their own paths; any other value, including 5, goes
        // straight to a single addUpload of the local file.
        AttachDebug.log("upload", attach)
        return when (attach.mediaType) {
            1 -> addImageUpload(env, uploader, attach, uploadToken)
            2 -> addVideoUpload(env, uploader, attach, uploadToken)
            4 -> addVCardUpload(env, uploader, attach, uploadToken)
            6 -> addFileUpload(env, uploader, attach, uploadToken)
            else -> addUpload(env, uploader, attach, uploadToken)
        }.then(env.executor) {
            // CancellationException is a RuntimeException, so its catch must come before the
            // generic Exception catch or cancellations would be saved as errors; both paths
            // rethrow so the batch promise still fails.
            try {
                val uploadInfo = it.result
                // Status 2 is saved as the final state, 3 becomes an upload error and 4 a
                // cancellation; any other value is treated as an error, and so is any exception
                // thrown by saveFinalInfo.
                when (uploadInfo.status) {
                    2 -> saveFinalInfo(env, attach, uploadInfo)
                    3 -> throw RuntimeException("Failed to upload attach: ${attach.localUri}")
                    4 -> throw CancellationException()
                    else -> throw RuntimeException("Unhandled status: ${uploadInfo.status}")
                }
            } catch (e: CancellationException) {
                saveCancelled(env, attach)
                throw e
            } catch (e: Exception) {
                saveError(env, attach)
                throw e
            }
        }
    }

    /**
     * Starts upload of the original image, then, unless [AttachVo.cryptedThumbRemoteUrl] is already set,
     * uploads the existing or generated thumbnail and saves its remote url, and finally waits for the original.
     */
    private fun addImageUpload(env: Env, uploader: IUploader, attach: AttachVo, uploadToken: UploadToken) = Promise.async {

        // Start upload of original image:
        val originalUploadPromise = addUpload(env, uploader, attach, uploadToken)

        // Upload thumb and wait upload:
        if (attach.cryptedThumbRemoteUrl.isNullOrEmpty()) { // skip if we have thumb url
            // Picks the promise whose UploadInfo.remote becomes the thumbnail URL; reusing the
            // original's promise makes the thumbnail URL equal the original's remote URL.
            val thumbnailUploadPromise = when {

                // upload existing thumb:
                !attach.thumbLocalUri.isNullOrEmpty() -> {
                    if (attach.thumbLocalUri != attach.localUri) { // file is the same with original file, we will use original
                        uploadThumbnail(uploader, attach, attach.thumbLocalUri!!, uploadToken)
                    } else {
                        originalUploadPromise // reuse promise
                    }
                }

                // generate thumb:
                else -> {
                    // Bitmap decoding runs on Executors.BITMAP, and this await resumes on
                    // env.executor, where the record is saved.
                    val thumbLocalUri = generateThumbnailForImage(env, attach).await(env.executor)
                    // Null comes from generateThumbnailForImage when the decoded bitmap is flagged
                    // as the original, so no separate thumbnail file exists.
                    if (thumbLocalUri != null) { // null when original of small
                        saveLocalThumbUrl(env, attach, thumbLocalUri)
                        uploadThumbnail(uploader, attach, thumbLocalUri, uploadToken)
                    } else { // use original:
                        originalUploadPromise // reuse promise
                    }
                }
            }

            AttachDebug.log("thumbnailUpload", env, thumbnailUploadPromise)

            val uploadInfo = thumbnailUploadPromise.await(env.executor)

            // The thumbnail URL is saved before the original finishes, so a later failure of the
            // original does not lose it.
            attach.syncStatus = 1
            attach.cryptedThumbRemoteUrl = uploadInfo.remote
            env.managers.attaches.save(attach)
        }

        AttachDebug.log("originalUpload", env, originalUploadPromise)
        originalUploadPromise.await()
    }

    /**
     * Queues the original first, then uploads the avatar from thumbLocalUri if one is set, and
     * resolves only after both are done.
     */
    private fun addVCardUpload(env: Env, uploader: IUploader, attach: AttachVo, uploadToken: UploadToken) = Promise.async {
        val originalUploadPromise = addUpload(env, uploader, attach, uploadToken)

        // Upload avatar:
        if (attach.thumbLocalUri.isNullOrEmpty().not()) {
            // uploadThumbnailAndSaveUri skips the upload and returns the stored URL when
            // cryptedThumbRemoteUrl is already set.
            uploadThumbnailAndSaveUri(env, uploader, attach, attach.thumbLocalUri!!, uploadToken).await()
        }

        originalUploadPromise.await()
    }

    private fun addVideoUpload(env: Env, uploader: IUploader, attach: AttachVo, uploadToken: UploadToken) = Promise.async {
        // The thumbnail must exist before its upload can be queued, so it is generated or reused
        // first; the original upload is queued only after that.
        val localUri = generateThumbnailForVideo(env, attach).await(env.executor)

        // Start thumb upload and start original upload:
        val thumbUploadPromise = uploadThumbnailAndSaveUri(env, uploader, attach, localUri, uploadToken)
        val originalUploadPromise = addUpload(env, uploader, attach, uploadToken)

        // Wait to complete thumb:
        thumbUploadPromise.await()

        // Wait to complete original:
        originalUploadPromise.await()
    }

    /**
     * Saves the generated thumbnail path so a retry of this attach can reuse it instead of
     * generating it again.
     */
    private fun saveLocalThumbUrl(env: Env, attach: AttachVo, uri: String) {
        attach.syncStatus = 1
        attach.thumbLocalUri = uri
        env.managers.attaches.save(attach)
    }

    /**
     * Unlike addUpload, this path turns any status other than 2 into an error, and it passes -1
     * and saves no upload id, so the thumbnail upload is not recorded on the attach.
     */
    private fun uploadThumbnail(uploader: IUploader, attach: AttachVo, localUri: String, uploadToken: UploadToken): Promise<UploadInfo> {
        val completion = Promise.create<UploadInfo>()
        uploader.add(-1L, localUri,
                resolveUploadUrl(attach),
                "image/jpeg",
                attach.encryptionKey,
                uploadToken.id, uploadToken.secret,
                object : IUploadCompleteListener.Stub() {
                    override fun onUploadComplete(info: UploadInfo) {
                        if (info.status == 2) {
                            completion.setResult(info)
                        } else {
                            completion.setError(RuntimeException("Can not upload thumbnail: $localUri"))
                        }
                    }
                })
        return completion.promise
    }

    /**
     * Resolves to the thumbnail's remote URL; when the attach already has cryptedThumbRemoteUrl it
     * resolves to that URL at once and queues nothing.
     */
    private fun uploadThumbnailAndSaveUri(env: Env, uploader: IUploader, attach: AttachVo, localUri: String, uploadToken: UploadToken): Promise<String> {
        val completion = Promise.create<String>()
        when {
            attach.cryptedThumbRemoteUrl.isNullOrEmpty() -> {
                uploader.add(-1L, localUri,
                        resolveUploadUrl(attach),
                        "image/jpeg",
                        attach.encryptionKey,
                        uploadToken.id, uploadToken.secret,
                        object : IUploadCompleteListener.Stub() {
                            override fun onUploadComplete(info: UploadInfo) {
                                if (info.status == 2) {
                                    completion.setResult(info.remote)
                                } else {
                                    completion.setError(RuntimeException("Can not upload thumbnail: $localUri"))
                                }
                            }
                        })
                // The URL is saved on env.executor after the listener's result arrives, with
                // syncStatus kept at 1 because the original may still be uploading.
                return completion.promise.then(env.executor) {
                    val url = it.result
                    attach.syncStatus = 1
                    attach.cryptedThumbRemoteUrl = url
                    env.managers.attaches.save(attach)
                    url
                }
            }
            else -> {
                completion.setResult(attach.cryptedThumbRemoteUrl)
                return completion.promise
            }
        }
    }

    /**
     * Reuses an existing thumbLocalUri; otherwise it renders a 440 px frame on Executors.BITMAP,
     * saves it to a file and stores that path on the record.
     */
    private fun generateThumbnailForVideo(env: Env, attach: AttachVo): Promise<String> {
        return when {
            attach.thumbLocalUri.isNullOrEmpty().not() -> Promise.succeeded(attach.thumbLocalUri)
            else -> Promise.call(Executors.BITMAP) {
                val context = env.context
                val bitmap = createVideoThumbnail(context, Uri.parse(attach.localUri), 440)
                ImageConvertUtils.saveAndRecycle(context, bitmap)
            }.then(env.executor) {
                val localUri = it.result
                saveLocalThumbUrl(env, attach, localUri)
                localUri
            }
        }
    }

    private fun generateThumbnailForImage(env: Env, attach: AttachVo): Promise<String?> {
        return Promise.call(Executors.BITMAP) {
            // Attach type 2 asks for a 440 by 440 decode; every other type asks for 256 by 256.
            val side = if (attach.type == 2) 440 else 256
            ImageUtils.decode(env.context, Uri.parse(attach.localUri), side, side).let {
                val b = it.bitmap
                // When the decoder reports that it kept the original, the bitmap is recycled and
                // null tells the caller to reuse the original upload.
                if (it.isOriginal) {
                    b.recycle()
                    null
                } else {
                    ImageConvertUtils.saveAndRecycle(env.context, b)
                }
            }
        }
    }

    // Resumes the coroutine on [executor].
    private suspend inline fun switchTo(executor: Executor) = suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        executor.execute { continuation.resume(Unit) }
        // Returning COROUTINE_SUSPENDED makes the caller wait until the executor runs the resume.
        COROUTINE_SUSPENDED
    }

    /**
     * URIs with no authority, or an authority that does not start with "com.android.providers.",
     * are uploaded directly. Others are first copied into app storage, and the copy's URI replaces
     * attach.localUri. Both paths send the file as application/octet-stream.
     */
    private fun addFileUpload(env: Env, uploader: IUploader, attach: AttachVo, uploadTokenId: UploadToken): Promise<UploadInfo> {
        val uri = Uri.parse(attach.localUri)
        val authority = uri.authority
        return when {
            authority == null || authority.startsWith("com.android.providers.").not() -> {
                addUpload(env, uploader, attach, uploadTokenId, overrideMIME = "application/octet-stream")
            }

            else -> Promise.async {

                // The copy does blocking stream I/O, so it runs on the disk executor.
                switchTo(Executors.DISK)

                // Copy such files to our content.

                val filesDir = env.context.getExternalFilesDir("Documents")
                // A temp file in the Documents directory is preferred; if external storage is
                // unavailable or createTempFile returns null, a temp file in the cache directory
                // is used.
                val copy = (if (filesDir != null) FilesContentProvider.createTempFile(attach.mime, filesDir) else null)
                        ?: File.createTempFile("document", null, env.context.cacheDir)

                try {
                    val closer = Closer.create()
                    try {
                        // Closer closes both streams in reverse order even when the copy throws;
                        // if openInputStream returns null, nothing is copied and the file stays
                        // empty.
                        val src = closer.register(env.context.contentResolver.openInputStream(uri))
                        val dst = closer.register(FileOutputStream(copy))
                        src?.copyTo(dst)
                    } catch (e: Throwable) {
                        throw closer.rethrow(e)
                    } finally {
                        closer.close()
                    }
                    // localUri changes only after a successful copy; on failure the partial copy
                    // is deleted and the attach keeps its original URI.
                    attach.localUri = FilesContentProvider.getUriForFileOrCache(env.context, copy).toString()
                    AttachDebug.log("copy document", attach)
                } catch (e: Exception) {
                    log.error("Failed to create document copy from=$uri to=$copy")
                    copy.delete()
                    throw e
                }

                // The uploader is called and the record saved back on env.executor, as on the
                // other paths.
                switchTo(env.executor)
                val originalUploadPromise = addUpload(env, uploader, attach, uploadTokenId, overrideMIME = "application/octet-stream")
                originalUploadPromise.await()
            }
        }
    }

    /**
     * Resolves with whatever UploadInfo the listener reports, whatever its status; upload()
     * decides what that status means.
     */
    private fun addUpload(env: Env, uploader: IUploader, attach: AttachVo, uploadTokenId: UploadToken, overrideMIME: String? = null): Promise<UploadInfo> {
        val completion = Promise.create<UploadInfo>()

        // Add to service; the promise is resolved when the upload is completed
        val url = resolveUploadUrl(attach)
        val mime = overrideMIME ?: attach.mime

        // Passes the attach's stored upload id when one exists, or -1 when none is stored.
        val uploadInfo = uploader.add(attach.downloadId ?: -1L, attach.localUri, url, mime, attach.encryptionKey, uploadTokenId.id, uploadTokenId.secret, object : IUploadCompleteListener.Stub() {
            override fun onUploadComplete(info: UploadInfo) {
                completion.setResult(info)
            }
        })

        // The id returned by add is stored right away, before the upload completes, and the attach
        // is marked as in progress.
        saveUploadId(env, attach, uploadInfo.id)

        return completion.promise
    }

    /**
     * Clearing downloadId means a later attempt passes -1 to uploader.add.
     */
    private fun saveError(env: Env, attach: AttachVo) {
        attach.syncStatus = 3
        attach.downloadId = null
        env.managers.attaches.save(attach)
    }

    private fun saveCancelled(env: Env, attach: AttachVo) {
        attach.syncStatus = 4
        attach.downloadId = null
        env.managers.attaches.save(attach)
    }

    /**
     * A converted file replaces the local URI, and the metadata is read again from it for
     * mediaType 1 or 2. For mediaType 5 the remote URL goes into the thumbnail field instead of
     * the content field.
     */
    private fun saveFinalInfo(env: Env, attach: AttachVo, info: UploadInfo) {
        attach.downloadId = null
        attach.syncStatus = 2
        if (info.converted != null) {
            attach.localUri = info.converted
            when (attach.mediaType) {
                1 -> retrieveImageMetadata(env.context, Uri.parse(info.converted), attach)
                2 -> retrieveMp4Metadata(env.context, Uri.parse(info.converted), attach)
            }
        }
        if (attach.mediaType == 5) {
            attach.cryptedThumbRemoteUrl = info.remote
        } else {
            attach.cryptedContentRemoteUrl = info.remote
        }
        env.managers.attaches.save(attach)
    }

    private fun saveUploadId(env: Env, attach: AttachVo, id: Long?) {
        attach.downloadId = id
        attach.syncStatus = 1
        env.managers.attaches.save(attach)
    }

    /**
     * Example: mediaType 1 with type 4 goes to the "avatar" path, while mediaType 1 with type 2,
     * or any other mediaType, goes to "media".
     */
    private fun resolveUploadUrl(attach: AttachVo): String {
        var url = AnyService.uploadServerURL
        url = if (attach.mediaType == 1 && (attach.type == 1 || attach.type == 5 || attach.type == 4)) {
            url.withPath("avatar", "")
        } else {
            url.withPath("media", "")
        }
        return url.toString()
    }

    /**
     * The id and secret are passed with every uploader.add call in a batch, for originals and
     * thumbnails alike.
     */
    class UploadToken(val id: String, val secret: ByteArray)

    companion object {

        /**
         * Synchronized accessors because the failure handler on env.executor clears this field
         * outside requestToken's lock.
         */
        var requestTokenPromise: Promise<UploadToken>? = null
            @Synchronized get
            @Synchronized set

        @JvmStatic
        fun uploadVo(env: Env, attaches: List<AttachVo>): Promise<Unit> {
            // An empty list succeeds at once without requesting a token.
            return if (attaches.isEmpty()) Promise.succeeded(Unit)
            else requestToken(env).thenFlatten {
                val uploader = AttachUploader()
                uploader.uploadAttaches(env, attaches, it.result)
            }
        }

        @Synchronized
        private fun requestToken(env: Env): Promise<UploadToken> {
            var r = requestTokenPromise
            if (r == null) {
                // Concurrent callers share this one in-flight request; a successful token stays
                // cached for later batches, and a failure clears the cache so that the next call
                // requests again.
                r = env.server.request(GetUploadTokenRequest(), PBGetUploadTokenResponse::class.java).then(env.executor) {
                    try {
                        val response = it.result.message
                        UploadToken(response.tokenId, response.tokenSecret.toByteArray())
                    } catch (e: Exception) {
                        requestTokenPromise = null
                        throw e
                    }
                }
                requestTokenPromise = r
            }
            return r
        }
    }
}
