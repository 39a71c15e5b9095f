package com.welmevik.utils

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

/**
 * True when the uri names content that can be opened for reading: a file that exists, or content
 * that its provider opens. Null, empty and unresolvable uris give false.
 */
fun ContentResolver.isExists(uri: String?): Boolean {
    if (uri.isNullOrEmpty()) return false
    val parsed = Uri.parse(uri)
    return when (parsed.scheme) {
        null, ContentResolver.SCHEME_FILE -> parsed.path?.let { File(it).exists() } ?: false
        else -> try {
            openFileDescriptor(parsed, "r")?.use { true } ?: false
        } catch (e: Exception) {
            false
        }
    }
}

@JvmName("isExistsIn")
fun isExists(resolver: ContentResolver, uri: String?): Boolean = resolver.isExists(uri)

/**
 * Size in bytes: a file's length, or the size its provider reports (the OpenableColumns size, or
 * the length of the opened descriptor). 0 when it cannot be found.
 */
fun ContentResolver.getFileSize(uri: Uri): Long {
    if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
        return uri.path?.let { File(it).length() } ?: 0L
    }
    queryColumn(uri, OpenableColumns.SIZE) { cursor, index -> cursor.getLong(index) }?.let { return it }
    return try {
        openAssetFileDescriptor(uri, "r")?.use { it.length.coerceAtLeast(0L) } ?: 0L
    } catch (e: Exception) {
        0L
    }
}

@JvmName("getFileSizeOf")
fun getFileSize(resolver: ContentResolver, uri: Uri): Long = resolver.getFileSize(uri)

/**
 * The name to show for the uri: the provider's display name, else the last path segment.
 */
fun getFileName(resolver: ContentResolver, uri: Uri): String? {
    if (uri.scheme != null && uri.scheme != ContentResolver.SCHEME_FILE) {
        resolver.queryColumn(uri, OpenableColumns.DISPLAY_NAME) { cursor, index -> cursor.getString(index) }?.let { return it }
    }
    return uri.lastPathSegment
}

/**
 * The file system path behind the uri: the path of a file uri, or the data column of a media
 * uri. Null when the provider gives none.
 */
fun ContentResolver.getRealPathFromURI(uri: Uri): String? {
    if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
        return uri.path
    }
    @Suppress("DEPRECATION")
    return queryColumn(uri, MediaStore.MediaColumns.DATA) { cursor, index -> cursor.getString(index) }
}

@JvmName("getRealPathFromURIOf")
fun getRealPathFromURI(resolver: ContentResolver, uri: Uri): String? = resolver.getRealPathFromURI(uri)

/**
 * Reads one column of the first row; null when the query fails, gives no row, or the value is null.
 */
private inline fun <T> ContentResolver.queryColumn(uri: Uri, column: String, read: (android.database.Cursor, Int) -> T): T? {
    return try {
        query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) read(cursor, index) else null
        }
    } catch (e: Exception) {
        null
    }
}
