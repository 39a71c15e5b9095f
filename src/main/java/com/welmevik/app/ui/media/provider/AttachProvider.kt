package com.welmevik.app.ui.media.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.AsyncTask
import android.os.ParcelFileDescriptor
import android.util.Log
import com.ixdetec.dao.AttachVo
import com.welmevik.app.AppInstance
import com.welmevik.app.userContextManager
import com.welmevik.app.ui.media.video.createVideoThumbnail as createVideoThumbnailBitmap
import com.welmevik.utils.RecycleBitmapClosable
import com.welmevik.utils.VCardUtils
import com.google.common.io.Closer
import com.eltebex.promise.Promise
import com.eltebex.url.URL
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.jvm.JvmStatic

class AttachProvider : ContentProvider() {

    companion object {
        const val THUMBNAIL_MAX_SIZE = 256
        const val AUTHORITY = "com.welmevik.attach"
        const val TH_VIDEO_FROM_URI = "videoThumbFrom"
        const val TH_TYPE_VIDEO_GALLERY = "videoGalleryThumbnail"
        const val TH_TYPE_IMAGE_GALLERY = "imageGalleryThumbnail"
        private const val TH_FROM_ID = "thumbnail"
        private const val TH_FROM_VCARD = "vCard"
        const val PARAM_ORIENTATION = "orientation"

        private val baseURL = URL
            .empty()
            .withScheme(ContentResolver.SCHEME_CONTENT)
            .withHost(AUTHORITY)

        @JvmStatic
        fun createThumbnailURI(vo: AttachVo): String {
            // A null id becomes -1; openFile then passes -1 to createThumbnail, whose id check
            // throws FileNotFoundException, and openFile rethrows that unchanged.
            return baseURL.withPath(TH_FROM_ID, (vo.id ?: -1).toString()).toString()
        }

        @JvmStatic
        fun createVideoThumbnailURI(uri: String): String {
            // The whole source URI becomes the value segment, which openFile reads back and passes
            // to Uri.parse.
            return baseURL.withPath(TH_VIDEO_FROM_URI, uri).toString()
        }

        @JvmStatic
        fun createGalleryThumbnailURI(
            id: Long, isVideo: Boolean, orientation: Int
        ): String {
            // The orientation value is added as a query parameter named by PARAM_ORIENTATION.
            return baseURL
                .withPath(if (isVideo) TH_TYPE_VIDEO_GALLERY else TH_TYPE_IMAGE_GALLERY, id.toString())
                .withParam(PARAM_ORIENTATION, orientation)
                .toString()
        }

        @JvmStatic
        fun createThumbnailFromVCard(uri: String): String {
            return baseURL.withPath(TH_FROM_VCARD, uri).toString()
        }
    }

    override fun onCreate() = false

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = throw UnsupportedOperationException()

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Only the exact mode "r" is accepted, so "rw" or "w" throw.
        if (mode != "r") {
            throw UnsupportedOperationException()
        }

        try {
            // Path is /<type>/<value>
            val (type, value) = uri.pathSegments
            val context = context ?: throw NullPointerException("Context is null")
            return when (type) {
                TH_FROM_ID -> createThumbnail(context, value.toLong())
                TH_FROM_VCARD -> readAvatarFromVCard(context, Uri.parse(value))
                TH_VIDEO_FROM_URI -> createVideoThumbnail(context, Uri.parse(value))
                else -> throw IllegalArgumentException(type)
            }
        } catch (ex: FileNotFoundException) {
            Log.d("AnyProvider", "", ex)
            throw ex
        } catch (ex: Exception) {
            Log.d("AnyProvider", "", ex)
            throw FileNotFoundException(uri.toString())
        }
    }

    private fun readAvatarFromVCard(
        context: Context,
        vCardUri: Uri
    ): ParcelFileDescriptor {
        // createPipe returns the read end at index 0 and the write end at index 1.
        val array = ParcelFileDescriptor.createPipe()
        val executor = AsyncTask.THREAD_POOL_EXECUTOR
        Promise.call(executor) {
            val vCard = VCardUtils.parseVCard(context, vCardUri)
            // Only the first photo is used; a vCard without photos throws here, inside the
            // background call.
            val photo = vCard.photos[0]
            val closer = Closer.create()
            try {
                val stream = closer.register(FileOutputStream(array[1].fileDescriptor))
                stream.write(photo.data)
            } catch (e: Throwable) {
                try {
                    throw closer.rethrow(e)
                } finally {
                    closer.close()
                }
            }
            closer.close()
        }.then {
            // Closing the write end after the bytes are written gives the reader end of stream.
            array[1].close()
        }
        return array[0]
    }

    private fun createThumbnail(context: Context, id: Long): ParcelFileDescriptor {
        // Rejects zero, negatives and the -1 produced for attachments without an id.
        if (id <= 0) {
            throw FileNotFoundException("Invalid attach id")
        }

        val array = ParcelFileDescriptor.createPipe()
        (AppInstance.instance as Application).userContextManager
            .currentUserContext!!
            .appModel
            .promise {
                // Throws inside the promise if no attachment has this local id.
                it.database.managers.attaches.getByLocalId(id)!!
            }
            .then(
                AsyncTask.THREAD_POOL_EXECUTOR,
                {
                    // The attachment loaded by the previous promise step; its localUri and
                    // mediaType choose the source and the thumbnail kind.
                    val vo = result
                    writeDataToPipe(
                        array[1],
                        context,
                        Uri.parse(vo.localUri),
                        vo.mediaType
                    )
                }
            ).then {
                array[1].close()
            }
        return array[0]
    }

    private fun createVideoThumbnail(
        context: Context,
        uri: Uri
    ): ParcelFileDescriptor {
        val array = ParcelFileDescriptor.createPipe()
        // The finally block closes the write end even when thumbnail creation throws, so the
        // reader is not left waiting.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            try {
                // 2 is the video media type
                writeDataToPipe(array[1], context, uri, 2)
            } finally {
                array[1].close()
            }
        }
        return array[0]
    }

    private fun writeDataToPipe(
        fd: ParcelFileDescriptor,
        context: Context,
        localUri: Uri,
        mediaType: Int
    ) {
        // Media type 1 gives a cropped image thumbnail and 2 a video frame limited by
        // THUMBNAIL_MAX_SIZE; any other value throws before the pipe is touched.
        val bitmap = when (mediaType) {
            1 -> createImageThumbnail(context, localUri)
            2 -> createVideoThumbnailBitmap(context, localUri, THUMBNAIL_MAX_SIZE)
            else -> throw IllegalArgumentException("Media type not supported: $mediaType")
        }
        // Closer closes registered resources in reverse order, so the stream is closed before the
        // bitmap is recycled, and rethrow keeps the original exception as the one thrown.
        val closer = Closer.create()
        try {
            closer.register(RecycleBitmapClosable(bitmap))
            val stream = closer.register(FileOutputStream(fd.fileDescriptor))
            // Quality 90 on a 256 by 256 image keeps the written data small while matching the
            // image/jpeg type from getType.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        } catch (e: Throwable) {
            try {
                throw closer.rethrow(e)
            } finally {
                closer.close()
            }
        }
        closer.close()
    }

    /**
     * Decodes the full source image, then crops and scales it; decodeStream returning null fails
     * the non-null assertion and the Closer path still closes the input stream.
     */
    private fun createImageThumbnail(context: Context, localUri: Uri): Bitmap {
        val closer = Closer.create()
        val thumbnail = try {
            val stream = closer.register(context.contentResolver.openInputStream(localUri))
            val bitmap = BitmapFactory.decodeStream(stream)!!
            // This scales and crops to 256 by 256 pixels. The full-size source bitmap is recycled
            // when closer closes, unless it is itself the thumbnail.
            val scaled = ThumbnailUtils.extractThumbnail(
                bitmap,
                THUMBNAIL_MAX_SIZE,
                THUMBNAIL_MAX_SIZE
            )!!
            if (scaled !== bitmap) {
                closer.register(RecycleBitmapClosable(bitmap))
            }
            scaled
        } catch (e: Throwable) {
            try {
                throw closer.rethrow(e)
            } finally {
                closer.close()
            }
        }
        closer.close()
        return thumbnail
    }

    /**
     * Every URI reports JPEG, which is the format writeDataToPipe writes.
     */
    override fun getType(uri: Uri) = "image/jpeg"
}
