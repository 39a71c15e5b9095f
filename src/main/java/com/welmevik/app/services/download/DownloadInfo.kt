/*
 * Copies one row of a DownloadManager query cursor into fields at construction, so the values
 * outlive the cursor's position; the cursor must already sit on a row.
 */
package com.welmevik.app.services.download

import android.app.DownloadManager
import android.database.Cursor

/**
 * decryptedBytes comes from the caller, not from the cursor.
 */
class DownloadInfo(cursor: Cursor, val decryptedBytes: Int) {
    val id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))
    val downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
    val total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
    val uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
    val mime = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
}
