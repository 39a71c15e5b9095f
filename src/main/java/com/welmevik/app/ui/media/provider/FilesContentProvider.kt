package com.welmevik.app.ui.media.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.welmevik.app.utils.Assert
import com.welmevik.utils.AttachDebug
import com.welmevik.utils.toHexLower

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.SecureRandom
import java.util.regex.Pattern

/**
 * Extends FileProvider but replaces its path mapping with the tag scheme of getFileForUri and
 * getUriForFile, so only directories reachable by a tag name are served.
 */
class FilesContentProvider : FileProvider() {

    /**
     * Startup fails unless the manifest entry is not exported and grants URI permissions, so other
     * apps can reach these files only through per-URI grants.
     */
    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)

        // Sanity check our security
        if (info.exported) throw SecurityException("Provider must not be exported")
        if (!info.grantUriPermissions) throw SecurityException("Provider must grant uri permissions")
    }

    /**
     * Selection, arguments and sort order are ignored, and the cursor always has exactly one row
     * for the one file. Unknown projection columns are dropped: a projection of [_display_name,
     * "foo", _size] fills two slots, so pos ends at 2. A null projection yields all three COLUMNS
     * in their declared order.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val context = context ?: throw NullPointerException("context is not resolved")

        val file = getFileForUri(context, uri)

        // Find out what the user asked for.
        val cols = projection ?: COLUMNS
        var colCount = cols.size

        // Build output arrays
        var results = arrayOfNulls<String>(colCount)
        // Both arrays are sized for every requested column and then trimmed to pos, because
        // unknown names leave trailing null slots.
        val values = arrayOfNulls<Any>(colCount)
        var pos = 0
        for (col in cols) {
            when (col) {
                OpenableColumns.DISPLAY_NAME -> {
                    results[pos] = OpenableColumns.DISPLAY_NAME
                    values[pos] = file.name
                    pos++
                }
                OpenableColumns.SIZE -> {
                    results[pos] = OpenableColumns.SIZE
                    values[pos] = file.length()
                    pos++
                }
                MediaStore.MediaColumns.DATA -> {
                    results[pos] = MediaStore.MediaColumns.DATA
                    values[pos] = file.absolutePath
                    pos++
                }
            }
        }
        // Adjust the arrays to correct size
        results = results.copyOf(pos)
        colCount = pos

        // Build and return result
        val cursor = MatrixCursor(results, 1)
        // The row is cut to the same width as the column array, since a MatrixCursor row must
        // match its column count.
        cursor.addRow(values.copyOf(colCount))
        return cursor
    }

    /**
     * The extension is the text after the last dot, so "clip.tar.gz" is looked up as "gz". A name
     * with no dot, or an extension MimeTypeMap does not know, falls back to
     * application/octet-stream.
     */
    override fun getType(uri: Uri): String {
        val context = context ?: throw NullPointerException("context is not resolved")
        val file = getFileForUri(context, uri)
        val lastDot = file.name.lastIndexOf('.')
        if (lastDot >= 0) {
            val extension = file.name.substring(lastDot + 1)
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            if (mime != null) {
                return mime
            }
        }

        return "application/octet-stream"
    }

    /**
     * The name comes from DISPLAY_NAME, or TITLE if that is blank, and is stripped by
     * FILE_NAME_PATTERN. For example, "my photo.jpg" becomes "myphotojpg", because the dot and the
     * space are both removed. A name that is blank before or after stripping becomes null, which
     * makes generateFile pick a random name.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val mime = values?.getAsString(MediaStore.Video.Media.MIME_TYPE)
        var nameAs = values?.getAsString(OpenableColumns.DISPLAY_NAME)
        if (nameAs.isNullOrBlank()) {
            nameAs = values?.getAsString(MediaStore.MediaColumns.TITLE)
        }
        if (!nameAs.isNullOrBlank()) {
            nameAs = FILE_NAME_PATTERN.matcher(nameAs).replaceAll("")
            if (nameAs.isNullOrBlank()) {
                nameAs = null
            }
        } else {
            nameAs = null
        }

        // A MIME type is required, since it chooses both the tag directory and, for unnamed files,
        // the extension.
        if (mime == null) {
            throw NullPointerException("mime is null")
        }

        val tag = getTag(mime)
        val context = context ?: throw NullPointerException("context is not resolved")
        // getExternalFilesDir returns null when external storage is unavailable, and the !! turns
        // that into a NullPointerException.
        val dir = context.getExternalFilesDir(tag)!!

        // The creator returns true when createNewFile fails because the name is taken, so
        // generateFile tries again. On success the empty file already exists, which reserves the
        // name. The returned path "tag/name" is the form that getFileForUri splits again.
        val fileName = tag + "/" + generateFile(nameAs, mime) { !File(dir, it).createNewFile() }
        return Uri.Builder()
            .scheme("content")
            .authority(AUTHORITY)
            .path(fileName)
            .build()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("No external updates")
    }

    /**
     * Returns 1 only when File.delete succeeded and 0 otherwise, including when the file was
     * already missing.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val doDelete = (context ?: throw NullPointerException("context is not resolved"))
            .let { getFileForUri(it, uri).delete() }
        AttachDebug.log.info("File deleted {} ({})", uri, doDelete)
        return if (doDelete) {
            1
        } else {
            0
        }
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val context = context ?: throw NullPointerException("context is not resolved")
        val file = getFileForUri(context, uri)
        // modeToMode translates the ContentProvider mode string, and an unknown mode throws before
        // any file is opened.
        val fileMode = modeToMode(mode)
        return ParcelFileDescriptor.open(file, fileMode)
    }


    companion object {
        const val AUTHORITY = "com.welmevik.files"
        const val TAG_ENCRYPTED = "Encrypted";
        const val TAG_DOCUMENTS = "Documents";

        private val COLUMNS = arrayOf(
            MediaStore.MediaColumns.DATA,
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE,
        )

        val FILES_URI = Uri.Builder().scheme("content").authority(AUTHORITY).build()

        /**
         * Because \W matches any character outside letters, digits and underscore, every run of
         * such characters is removed, and the explicit characters listed before it are already
         * covered by \W.
         */
        private val FILE_NAME_PATTERN = Pattern.compile("[/\\\\\"*?<>|:\\t\\n\\r\\f\\a\\e\\x0B\\W]+")

        /**
         * One SecureRandom is created on first use and shared by all random names from
         * generateFile.
         */
        private val random by lazy { SecureRandom() }

        /**
         * The name is always random, because no original name is passed, and createNewFile in the
         * creator has already made the empty file when this returns.
         */
        @JvmStatic
        fun createTempFile(mime: String, directory: File): File {
            val fileName = generateFile(null, mime) { !File(directory, it).createNewFile() }
            val file = File(directory, fileName)
            Assert.isTrue(file.length() == 0L)
            return file
        }


        @JvmStatic
        fun createTemporaryFileUri(mime: String, directory: File, context: Context): Uri? {
            val fileName = generateFile(null, mime) { !File(directory, it).createNewFile() }
            val commonUri = when(mime) {
                "audio/mp4" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                "video/*", "video/mp4" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            return getMediaUri(context, fileName, commonUri, mime)
        }


        /**
         * Example: the encoded path "/Pictures/a%20b.jpg" gives splitIndex 9, tag "Pictures" and
         * filePath "a b.jpg". Decoding happens after the split, so the first raw slash always ends
         * the tag. A path such as "/Pictures/../x" canonicalizes outside the root and throws a
         * SecurityException. The file returned is the uncanonicalized one.
         */
        @JvmStatic
        fun getFileForUri(context: Context, uri: Uri): File {
            val path: String = uri.encodedPath ?: throw NullPointerException("uri.encodedPath can not be null")

            val splitIndex = path.indexOf('/', 1)
            val tag = Uri.decode(path.substring(1, splitIndex))
            val filePath = Uri.decode(path.substring(splitIndex + 1))

            if (tag.isEmpty()) {
                throw IllegalArgumentException("Unable to find configured root for $uri")
            }

            // Each tag resolves to its own root, so the bounds check compares against that tag's
            // directory only.
            val root = context.getExternalFilesDir(tag) ?: throw RuntimeException("Can not resolve root dir.")
            val file = File(root, filePath)

            val canonicalFile = try {
                file.canonicalFile
            } catch (e: IOException) {
                throw IllegalArgumentException("Failed to resolve canonical path for $file")
            }

            // Ensure resolved path is still within bounds.
            if (!canonicalFile.path.startsWith(root.toString())) {
                throw SecurityException("Resolved path jumped beyond configured root")
            }

            return file
        }


        /** A file directly in the cache directory, which no tag directory maps, gets a file URI. */
        fun getUriForFileOrCache(context: Context, file: File): Uri =
            if (file.parentFile == context.cacheDir) Uri.fromFile(file) else getUriForFile(context, file)

        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri {
            val fileCanonical = file.run {
                try {
                    canonicalFile
                } catch (e: IOException) {
                    throw IllegalArgumentException("Failed to resolve canonical path for $file")
                }
            }
            val tag = fileCanonical.parentFile.name
            val root = context.getExternalFilesDir(tag) ?: throw RuntimeException("Can not resolve root dir.")
            if (!fileCanonical.path.startsWith(root.path)) {
                throw IllegalArgumentException("File is not in app dir: " + fileCanonical.path)
            }

            val path = "$tag/${fileCanonical.name}"
            return Uri.Builder()
                .scheme("content")
                .authority(AUTHORITY)
                .path(path)
                .build()
        }


        @JvmStatic
        private fun getMediaUri(context: Context, title: String, externalContentUri: Uri, mime: String): Uri? {
            return try {
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.TITLE, title)
                values.put(MediaStore.Video.Media.MIME_TYPE, mime)
                context.contentResolver.insert(externalContentUri, values)
            } catch (e: UnsupportedOperationException) {
                null
            } catch (e: IllegalStateException) {
                null
            }
        }


        /**
         * "w" and "wt" both truncate, "wa" appends, and every write mode creates a missing file.
         * Only "r" opens the file without creating it.
         */
        private fun modeToMode(mode: String): Int {
            return when (mode) {
                "r" -> ParcelFileDescriptor.MODE_READ_ONLY
                "w", "wt" -> (ParcelFileDescriptor.MODE_WRITE_ONLY
                        or ParcelFileDescriptor.MODE_CREATE
                        or ParcelFileDescriptor.MODE_TRUNCATE)
                "wa" -> (ParcelFileDescriptor.MODE_WRITE_ONLY
                        or ParcelFileDescriptor.MODE_CREATE
                        or ParcelFileDescriptor.MODE_APPEND)
                "rw" -> ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE
                "rwt" -> (ParcelFileDescriptor.MODE_READ_WRITE
                        or ParcelFileDescriptor.MODE_CREATE
                        or ParcelFileDescriptor.MODE_TRUNCATE)
                else -> throw IllegalArgumentException("Invalid mode: $mode")
            }
        }


        /**
         * A file: URI is deleted directly. A content: URI is deleted through the resolver only
         * when it has this authority, which routes it to delete above. Other schemes are ignored,
         * and every exception is logged rather than thrown.
         */
        fun safeDelete(context: Context, uri: String?) {
            try {
                if (uri == null) {
                    return
                }

                val uriT = Uri.parse(uri)
                if (uriT.scheme == ContentResolver.SCHEME_FILE) {
                    val res = File(uriT.path!!).delete()
                    AttachDebug.log.info("File deleted {} ({})", uri, res)
                } else if (uriT.scheme == ContentResolver.SCHEME_CONTENT && uriT.authority == AUTHORITY) {
                    context.contentResolver.delete(uriT, null, null)
                }
            } catch (e: Exception) {
                AttachDebug.log.error("Can not delete file: $uri", e)
            }
        }


        /**
         * Clears the cache and the same five directories that getTag can choose. One try wraps all
         * the steps, so an exception stops the remaining directories.
         */
        fun safeDeleteAll(context: Context) {
            try {
                context.cacheDir.deleteRecursively()
                arrayOf(
                    Environment.DIRECTORY_MOVIES,
                    Environment.DIRECTORY_MUSIC,
                    Environment.DIRECTORY_PICTURES,
                    TAG_DOCUMENTS,
                    TAG_ENCRYPTED,
                )
                .forEach { context.getExternalFilesDir(it)?.deleteRecursively() }
            } catch (e: Exception) {
                AttachDebug.log.error("Can not delete all files", e)
            }
        }


        /**
         * The creator must return true while a candidate name is unusable, and the loop stops at
         * the first name for which it returns false. Encrypted content always gets a random name,
         * even when a name is given.
         */
        fun generateFile(originalFileName: String?, mime: String, creator: (String) -> Boolean): String {
            return if (originalFileName == null || mime == "application/encrypted") {
                // Random names for unnamed files
                val extension = if (mime == "audio/mp4") "mp4" else (MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "dat")
                val prefix = when {
                    mime.startsWith("video/") -> "video"
                    mime.startsWith("audio/") -> "audio"
                    mime.startsWith("image/") -> "image"
                    else -> "file"
                }
                // The eight bytes are overwritten on each try and give 16 lowercase hex
                // characters, for example "image-<16 hex>.png".
                val id = ByteArray(8)
                var res: String
                do {
                    random.nextBytes(id)
                    res = "$prefix-${id.toHexLower()}.$extension"
                } while (creator(res))
                res
            } else {
                // Make files unique for human-named files
                var num = 0
                val lastDot = originalFileName.lastIndexOf('.')
                var res: String
                do {
                    res = if (num == 0) {
                        originalFileName
                    } else if (lastDot < 0) {
                        originalFileName + "-" + num
                    } else {
                        originalFileName.substring(0, lastDot) + "-" + num + "." + originalFileName.substring(lastDot + 1, originalFileName.length)
                    }
                    num++
                } while (creator(res))
                res
            }
        }


        /**
         * The MIME prefix chooses the tag directory, and anything that is not media or encrypted
         * goes to Documents.
         */
        private fun getTag(mime: String): String {
            return if (mime.startsWith("video/")) {
                Environment.DIRECTORY_MOVIES
            } else if (mime.startsWith("audio/")) {
                Environment.DIRECTORY_MUSIC
            } else if (mime.startsWith("image/")) {
                Environment.DIRECTORY_PICTURES
            } else if (mime == "application/encrypted") {
                TAG_ENCRYPTED
            } else {
                TAG_DOCUMENTS
            }
        }


        /**
         * The name is checked only for existence and no file is created, so it stays free until
         * the caller writes it. The result is a file: URI, not a content URI.
         */
        fun generateEncryptedUri(context: Context): Uri {
            val out = context.getExternalFilesDir(TAG_ENCRYPTED)
            val fileName = generateFile(null, "application/encrypted") {
                File(out, it).exists()
            }
            return Uri.fromFile(File(out, fileName))
        }


        /**
         * As with the encrypted case, taken names are skipped by an existence check, and the
         * returned file: URI points at a file that does not exist yet.
         */
        fun generateDstUri(context: Context, originalFileName: String?, mime: String): Uri {
            val tag = getTag(mime)

            val dir = context.getExternalFilesDir(tag)

            // Pick a file name not yet taken
            val fileName = generateFile(originalFileName, mime) { File(dir, it).exists() }
            return Uri.fromFile(File(dir, fileName))
        }


        /**
         * Content URIs pass through unchanged. File URIs under Pictures become content URIs
         * through getUriForFile, or null if that throws. Other file URIs are returned unchanged,
         * and empty input or any other scheme gives null.
         */
        fun getShareUri(context: Context, localURL: String?): Uri? {
            if (localURL.isNullOrEmpty()) {
                return null
            }

            val locale = Uri.parse(localURL)

            return if (localURL.startsWith("content://")) {
                locale
            } else if (localURL.startsWith("file://")) {
                val folder = locale.path
                val pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                if (pictures == null || folder == null || !folder.startsWith(pictures.path)) {
                    locale
                } else {
                    try {
                        getUriForFile(context, File(folder))
                    } catch (e: Exception) {
                        null
                    }
                }
            } else {
                null
            }
        }

    }
}
