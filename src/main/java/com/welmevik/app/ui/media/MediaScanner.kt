/*
 * Queries the device media store for all images or all videos, newest first, turns each row into a
 * MediaItem and hands the list to registered listeners. start runs the query synchronously on the
 * calling thread, stores the result and then notifies every listener. A listener added after that
 * receives the stored list at once. A listener added before start receives onLoading first and
 * then the list. Cursors are closed through a Guava Closer whether the query succeeds or throws.
 */
package com.welmevik.app.ui.media

import android.content.ContentUris
import android.content.Context
import android.media.MediaMetadataRetriever
import android.provider.MediaStore

import com.google.common.io.Closer

class MediaScanner(private val context: Context, val mediaType: Int) {

    interface Listener {
        fun onLoading()
        fun onLoaded(mediaItemList: List<MediaItem>)
    }

    /**
     * This stays null until start has run, and it decides whether a listener gets onLoaded or
     * onLoading.
     */
    private var mediaItems: List<MediaItem>? = null
    private val listeners = kotlin.collections.mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
        mediaItems?.also {
            listener.onLoaded(it)
        } ?: listener.onLoading()
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun start() {
        mediaItems = loadMediaItems()
        notifyListeners()
    }

    fun stop() {
    }

    private fun loadMediaItems(): List<MediaItem> {
        val closer = Closer.create()
        try {
            val mediaItemList = when(mediaType) {
                MediaType.IMAGE -> {
                    // Columns are read by position: 0 is the id, 1 the MIME type and 2 the
                    // orientation. The !! turns a null cursor into an exception that goes through
                    // the closer.
                    val cursor = closer.register(context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.ORIENTATION), null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")!!)
                    val mediaList = ArrayList<MediaItem>(cursor.count)
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(0)
                        // A missing MIME type falls back to a default for the media kind.
                        val mimeType = cursor.getString(1) ?: "image/jpeg"
                        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString()
                        val orientation = cursor.getInt(2)
                        mediaList.add(MediaItem(id, MediaType.IMAGE, uri, mimeType, 0, orientation))
                    }
                    mediaList
                }
                MediaType.VIDEO -> {
                    val cursor = closer.register(context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION), null, null, "${MediaStore.Video.Media.DATE_ADDED} DESC")!!)
                    val list = ArrayList<MediaItem>(cursor.count)
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(0)
                        val mimeType = cursor.getString(1) ?: "video/mp4"
                        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                        var duration = cursor.getInt(2)
                        // A stored duration of 0 is treated as unknown and read from the file's
                        // metadata. For example, a row reporting 0 whose retriever returns "15320"
                        // gets 15320. On any failure the duration stays 0, and the item is still
                        // added.
                        if (duration == 0) {
                            val mmr = MediaMetadataRetriever()
                            try {
                                mmr.setDataSource(context, uri)
                                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
                            } catch (e: Exception) {
                                // duration stays unknown if the file can't be read
                            } finally {
                                // release has its own catch, so a failure while freeing the
                                // retriever neither drops the item nor stops the scan.
                                try {
                                    mmr.release()
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // Videos always pass orientation 0 to MediaItem.
                        list.add(MediaItem(id, MediaType.VIDEO, uri.toString(), mimeType, duration, 0))
                    }
                    list
                }
                else -> throw java.lang.IllegalArgumentException()
            }
            return mediaItemList
        } catch (e: Throwable) {
            // rethrow stores the throwable, so that close in finally treats it as the main
            // failure. It then throws it again, wrapped in a RuntimeException when it is a checked
            // non-IO exception.
            throw closer.rethrow(e)
        } finally {
            closer.close()
        }
    }

    private fun notifyListeners() {
        listeners.forEach {
            mediaItems?.also { items ->
                it.onLoaded(items)
            } ?: it.onLoading()
        }
    }
}
