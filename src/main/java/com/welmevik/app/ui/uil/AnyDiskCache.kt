/*
 * Wraps a Universal Image Loader disk cache so that images already on the device are served from
 * their own files. URIs under the app's external picture folders, and content URIs of the files
 * provider, map straight to local files. All other URIs go to the wrapped cache under one lock.
 * Saving is skipped for local, attach and qr URIs, so those never get cached copies.
 */
package com.welmevik.app.ui.uil

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import androidx.core.content.ContextCompat

import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.nostra13.universalimageloader.cache.disc.DiskCache
import com.nostra13.universalimageloader.utils.IoUtils

import java.io.File
import java.io.InputStream

class AnyDiskCache(private val context: Context, private val cache: DiskCache): DiskCache {
    private val lock = Object()
    /**
     * Each entry is the file URI of a Pictures directory's parent, so the prefix test in get and
     * doNotSave matches any file under those app folders.
     */
    private val myLocalFilesUris = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES)
        .filterNotNull().map { Uri.fromFile(it.parentFile).toString() }

    override fun get(imageUri: String): File? {
        return when {
            myLocalFilesUris.any { imageUri.startsWith(it) } -> {
                // Drop the "file://" scheme prefix
                return File(imageUri.substring(7))
            }
            
            else -> {
                val uri = Uri.parse(imageUri)
                
                return if (uri.scheme == "content" && uri.authority == "com.welmevik.files") {
                    FilesContentProvider.getFileForUri(context, uri)
                } else {
                    // The lock serialises get and save on the wrapped cache; clear, close,
                    // getDirectory and remove bypass it.
                    synchronized(lock) {
                         cache.get(imageUri)
                    }
                }
            }
        }
    }

    override fun save(imageUri: String, bitmap: Bitmap) = when {
        // Returns false to report that nothing was stored.
        doNotSave(imageUri) -> false

        else -> synchronized(lock) {
            cache.save(imageUri, bitmap)
        }
    }

    override fun save(imageUri: String, imageStream: InputStream, listener: IoUtils.CopyListener?) = when {
        doNotSave(imageUri) -> false

        else -> synchronized(lock) {
            cache.save(imageUri, imageStream, listener)
        }
    }

    private fun doNotSave(imageUri: String): Boolean {
        return when {
            myLocalFilesUris.any { imageUri.startsWith(it) } -> true

            Uri.parse(imageUri).let { it.scheme == "content" && (
                    it.authority == "com.welmevik.attach" ||
                    it.authority == "com.welmevik.qr"
                )} -> true

            else -> false
        }
    }

    override fun clear() = cache.clear()

    override fun close() = cache.close()

    override fun getDirectory() = cache.getDirectory()

    override fun remove(imageUri: String) = cache.remove(imageUri)
}
