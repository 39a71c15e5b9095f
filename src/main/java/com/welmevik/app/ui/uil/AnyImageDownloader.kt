/*
 * Extends the image loader's base downloader so that one getStream entry point routes each URI.
 * Three thumbnail paths of the attach provider give null. "encrypted" URIs are rewritten to their
 * original scheme, fetched over the network and decrypted. Everything else goes to the base class,
 * which calls the network, content and file overrides here. Videos become JPEG thumbnails,
 * streamed through a pipe that a pool thread fills.
 */
package com.welmevik.app.ui.uil

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Base64
import com.welmevik.app.network.http.OkHTTP
import com.welmevik.app.ui.media.video.createVideoThumbnail
import com.welmevik.utils.EncryptionUtils
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.squareup.okhttp.CacheControl
import com.squareup.okhttp.Request
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Download an image which is encrypted or some else.
 */
class AnyImageDownloader(context: Context) : BaseImageDownloader(context) {
    /**
     * FORCE_NETWORK makes every request skip OkHttp's response cache and go to the server.
     */
    private val CACHE_CONTROL = CacheControl.FORCE_NETWORK

    @Throws(IOException::class)
    override fun getStream(imageUri: String, extra: Any?): InputStream? {
        val parseUri = Uri.parse(imageUri)
        // Only content URIs of the attach authority whose first path segment is one of the three
        // names below yield null; other paths there fall through to the base dispatch.
        if (parseUri.scheme == "content" &&
            parseUri.authority == "com.welmevik.attach") {
            // Gallery and video thumbnails of the attach provider yield no stream.
            when (parseUri.pathSegments[0]) {
                "imageGalleryThumbnail", "videoGalleryThumbnail", "videoThumbFrom" -> {
                    return null
                }
            }
        }

        return if (parseUri.scheme == "encrypted")
            getDecryptedStream(parseUri, extra)
        else
            super.getStream(imageUri, extra)
    }

    @Throws(IOException::class)
    override fun getStreamFromNetwork(imageUri: String, extra: Any?): InputStream {
        val request = Request.Builder()
            .cacheControl(CACHE_CONTROL)
            .url(imageUri)
            .build()
        val client = OkHTTP.Instance.get()
        val conn = client.newCall(request).execute()
        val responseCode = conn.code()
        // Only status 200 is accepted; any other code, including other 2xx codes, closes the body
        // to release the connection and throws.
        if (responseCode == 200) {
            val body = conn.body()
            // The length wrapper reports the body's content length to the loader; OkHttp gives -1
            // when the server sends none.
            return ContentLengthInputStream(body.byteStream(), body.contentLength().toInt())
        } else {
            conn.body().close()
            throw IOException("Image request failed. code=$responseCode uri=$imageUri")
        }
    }

    @Throws(IOException::class)
    private fun getDecryptedStream(uri: Uri, extra: Any?): InputStream {
        val key = uri.getQueryParameter("key")
        val originScheme = uri.getQueryParameter("oldScheme")
        // A missing key or oldScheme throws IllegalArgumentException, which is unchecked and not
        // an IOException.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(originScheme)) {
            throw IllegalArgumentException("Given uri to encrypted content missing decrypt key: $uri")
        }
        val decryptKey = Base64.decode(key, Base64.NO_WRAP)
        val resolvedUri = uri.buildUpon().scheme(originScheme).clearQuery().toString()
        // The resolved URI always goes to getStreamFromNetwork, whatever oldScheme names.
        return EncryptionUtils.createDecryptedStream(getStreamFromNetwork(resolvedUri, extra), decryptKey)
    }

    @Throws(FileNotFoundException::class)
    override fun getStreamFromContent(imageUri: String, extra: Any?): InputStream? {
        val resolver = context.contentResolver
        val uri = Uri.parse(imageUri)
        val mimeType = resolver.getType(uri)
        // getType can return null; such a URI is opened as a plain stream.
        if (mimeType != null && mimeType.startsWith("video/")) {
            return getVideoThumbnail(uri)
        }

        return resolver.openInputStream(uri)
    }

    @Throws(IOException::class)
    override fun getStreamFromFile(imageUri: String, extra: Any?): InputStream {
        // The test is only a case-sensitive ".mp4" suffix on the URI string.
        return if (imageUri.endsWith(".mp4")) {
            val uri = Uri.parse(imageUri)
            getVideoThumbnail(uri)
        } else {
            super.getStreamFromFile(imageUri, extra)
        }
    }

    // Renders the video thumbnail as JPEG into a pipe on a background thread.
    private fun getVideoThumbnail(uri: Uri): InputStream {
        try {
            val fds = ParcelFileDescriptor.createPipe()
            // Index 1 is the write end. It is filled on a pool thread so the caller can read index
            // 0 at the same time, since a full pipe blocks the writer until it is read.
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                var bitmap: Bitmap? = null
                var stream: OutputStream? = null
                try {
                    bitmap = createVideoThumbnail(context, uri, 720)
                    stream = FileOutputStream(fds[1].fileDescriptor)
                    // Any failure is swallowed, so the reader just sees a short or empty stream.
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                } catch (e: Exception) {
                } finally {
                    bitmap?.recycle()
                    try {
                        stream?.close()
                    } catch (ignored: Exception) {}

                    try {
                        // Closing the write end is what gives the reader end of stream.
                        fds[1].close()
                    } catch (e: Exception) {
                    }
                }
            }
            // The read end is returned at once, before any thumbnail bytes exist.
            return FileInputStream(fds[0].fileDescriptor)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }
}
