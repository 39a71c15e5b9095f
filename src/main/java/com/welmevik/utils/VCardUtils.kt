/*
 * Reads a vCard from a content URI and writes a vCard, or its first photo, into app-specific
 * external storage, returning a content URI string for each saved file. Each method registers its
 * stream with a Guava Closer, so the stream is closed in finally even on failure. Any throwable
 * goes through rethrow, which passes IOExceptions and unchecked throwables through unchanged and
 * wraps others in RuntimeException.
 */
package com.welmevik.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.google.common.io.Closer
import ezvcard.Ezvcard
import ezvcard.VCard
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter

private const val VCARD_MIMETYPE = "text/x-vcard"
private const val VCARD_FOLDER = "Contacts"

object VCardUtils {

    @Throws(IOException::class)
    fun parseVCard(context: Context, uri: Uri): VCard {
        val closer = Closer.create()
        try {
            val input = closer.register(context.contentResolver.openInputStream(uri))
            // Only the first vCard in the stream is taken; any further cards are ignored.
            return Ezvcard.parse(input).first()
        } catch (e: Throwable) {
            throw closer.rethrow(e)
        } finally {
            closer.close()
        }
    }

    fun formatVCardName(context: Context, vCard: VCard): String {
        val nameFormatter = UserNameFormatter(context)
        return nameFormatter.format(vCard.structuredName)
    }

    fun saveVCardToFile(context: Context, vCard: VCard): String {
        val closer = Closer.create()
        try {
            // getExternalFilesDir returns null when external storage is unavailable; this becomes
            // a FileNotFoundException, which is an IOException.
            val rootDir = context.getExternalFilesDir(VCARD_FOLDER)
                    ?: throw FileNotFoundException("Can not save VCard. Directory not found")

            val file = FilesContentProvider.createTempFile(VCARD_MIMETYPE, rootDir)
            // Registering the writer means Closer.close in finally flushes the buffered text to
            // disk.
            closer.register(PrintWriter(file)).write(vCard.write())
            return FilesContentProvider.getUriForFile(context, file).toString()
        } catch (e: Throwable) {
            throw closer.rethrow(e)
        } finally {
            closer.close()
        }
    }

    fun saveVCardThumbToFile(context: Context, vCard: VCard): String? {
        val closer = Closer.create()
        try {
            val photos = vCard.photos
            // No photo, or a first photo with no inline bytes, yields null and writes no file.
            if (photos.isEmpty() || photos[0].data == null)
                return null

            val photo = photos[0]
            val rootDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    ?: throw FileNotFoundException("Can not save picture. Directory not found")

            // The file is typed as JPEG whatever format the photo bytes actually are.
            val file = FilesContentProvider.createTempFile("image/jpeg", rootDir)
            val stream = closer.register(FileOutputStream(file))
            stream.write(photo.data)
            return FilesContentProvider.getUriForFile(context, file).toString()
        } catch (e: Throwable) {
            throw closer.rethrow(e)
        } finally {
            closer.close()
        }
    }
}
