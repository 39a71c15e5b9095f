/*
 * Collects outgoing chat attachments as AttachVo records in an in-memory list until a caller
 * drains them with takeAttaches. The media entry points first resolve wildcard MIME types through
 * the content resolver or the file-name extension. addMediaImpl then routes each URI by MIME to
 * the mp4, image, vCard or generic-file builder. Audio, location and prepared vCard entries are
 * added directly. Generic files pass a size check against the server limit, or 100 MiB when the
 * server config gives no limit, and an oversized file throws TooBigAttachFileSize instead of being
 * added.
 */
package com.welmevik.app.ui.chat.messages.input

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.webkit.MimeTypeMap
import com.ixdetec.dao.AttachVo
import com.ixdetec.network.serverConfig
import com.welmevik.app.ui.contacts.select.LocalVCardInfo
import com.welmevik.app.ui.location.PickedLocation
import com.welmevik.app.ui.media.video.retrieveImageMetadata
import com.welmevik.app.ui.media.video.retrieveMp4Metadata
import com.welmevik.utils.AttachDebug
import com.welmevik.utils.getFileSize
import com.welmevik.utils.VCardUtils
import java.util.Locale

class AttachHolder {

    companion object {
        /**
         * 100 MiB is 104,857,600 bytes, and it applies only when serverConfig supplies no
         * maxUploadFileSize.
         */
        val MAX_UPLOAD_FILE_SIZE = 100L * 1024L * 1024L
    }

    val log = AttachDebug.log
    
    /**
     * Pending attachments in insertion order; every add method appends here and takeAttaches
     * empties it.
     */
    val attaches = ArrayList<AttachVo>()

    fun addAudioAttach(uri: String, durationMs: Long) {
        val attachVo = AttachVo().apply {
            type = 2 // media message
            mediaType = 3 // audio
            localUri = uri
            // Rounds up to whole seconds, so 1500 ms becomes 1.5 and then 2, and 1 ms becomes 1.
            duration = Math.ceil(durationMs / 1000.0).toInt()
            mime = "audio/mp4"
        }
        attaches.add(attachVo)
    }

    fun addImageAttach(context: Context, imageUri: Uri, imageMime: String) {
        val attachVo = AttachVo().apply {
            type = 2 // media message
            mediaType = 1 // picture
            mime = imageMime
            localUri = imageUri.toString()
        }
        // The record is passed to retrieveImageMetadata before it is stored.
        retrieveImageMetadata(context, imageUri, attachVo)
        attaches.add(attachVo)
    }

    /**
     * Pairs each URI with the MIME at the same index, normalised to trimmed lower case ("
     * Image/PNG " becomes "image/png"); mimeList must be at least as long as uriList or the
     * indexing throws.
     */
    fun addMedia(context: Context, uriList: List<Uri>, mimeList: ArrayList<String>) {
        (uriList.indices).forEach { position ->
            val uri = uriList[position]
            var mime = mimeList[position]
            mime = mime.trim().lowercase(Locale.getDefault())
            addMedia(context, uri, mime)
        }
    }

    fun addMedia(context: Context, uriList: List<Uri>, mime: String) {
        if (mime.endsWith("/*")) {
            // Unknown mime
            uriList.forEach { uri ->
                val realMime = getFileType(context, uri, mime)
                addMediaImpl(context, uri, realMime)
            }
        } else {
            // Known mime
            uriList.forEach { uri ->
                addMediaImpl(context, uri, mime)
            }
        }
    }

    fun addMedia(context: Context, uri: Uri, mime: String) {
        val realMime = if (mime.endsWith("/*")) getFileType(context, uri, mime) else mime
        addMediaImpl(context, uri, realMime)
    }

    /**
     * Any "/mp4" suffix, audio or video, takes the mp4 path, and only JPEG and PNG become
     * pictures. Both vCard spellings become contacts, and everything else becomes a generic file,
     * including gif and a wildcard that could not be resolved.
     */
    private fun addMediaImpl(context: Context, uri: Uri, mime: String) {
        if (mime.endsWith("/mp4")) {
            addMp4Attach(context, uri, mime)
        } else if (mime == "image/jpeg" || mime == "image/png") {
            addImageAttach(context, uri, mime)
        } else if (mime == "text/x-vcard" || mime.equals("text/directory;profile=vCard", ignoreCase = true)) {
            addVCardAttach(context, uri)
        } else {
            addFileAttach(context, uri)
        }
    }

    private fun addMp4Attach(context: Context, uri: Uri, mime: String) {
        val attachVo = AttachVo()
        attachVo.apply {
            type = 2 // media message
            this.mime = mime
            localUri = uri.toString()
        }
        // This call runs before the audio/video decision, and that decision reads attachVo.mime
        // afterwards, so mediaType depends on the MIME as it stands after the metadata step.
        retrieveMp4Metadata(context, uri, attachVo)

        if (attachVo.mime.startsWith("audio/")) {
            // Audio mp4
            attachVo.mediaType = 3
        } else {
            // Video mp4
            attachVo.mediaType = 2
        }

        attaches.add(attachVo)
    }

    private fun addVCardAttach(context: Context, uri: Uri) {
        // If parsing, naming or saving the thumbnail throws, the contact is still attached with
        // caption "Contact" and no thumbnail rather than dropped.
        val localVCardInfo = try {
            val vCard = VCardUtils.parseVCard(context, uri)
            LocalVCardInfo(
                caption = VCardUtils.formatVCardName(context, vCard),
                vCardUri = uri.toString(),
                thumbUri = VCardUtils.saveVCardThumbToFile(context, vCard)
            )
        } catch (e: Exception) {
            log?.error("Failed to parse VCard: $uri", e)
            LocalVCardInfo(
                caption = "Contact",
                vCardUri = uri.toString(),
                thumbUri = null
            )
        }

        addVCardAttach(localVCardInfo)
    }
    
    /**
     * Public entry for an already prepared contact; the MIME is always stored in the
     * "text/directory;profile=vCard" form, whichever spelling led here.
     */
    fun addVCardAttach(vCardInfo: LocalVCardInfo) {
        val attachVo = AttachVo().apply {
            type = 2 // media message
            mediaType = 4 // vCard
            localUri = vCardInfo.vCardUri
            thumbLocalUri = vCardInfo.thumbUri
            caption = vCardInfo.caption
            mime = "text/directory;profile=vCard"
        }
        
        attaches.add(attachVo)
    }

    fun addAttach(location: PickedLocation) {
        val attachVo = AttachVo().apply {
            type = 2 // media message
            mediaType = 5 // location
            mapLatitude = location.latLon.latitude
            mapLongitude = location.latLon.longitude
            address = location.address
            // For a location, localUri holds the map preview URI, and the coordinates and address
            // travel in their own fields.
            localUri = location.mapPreview.toString()
            mime = "text/directory"
        }

        attaches.add(attachVo)
    }

    fun addFileAttach(context: Context, fileUri: Uri) {
        val uri = try {
            // Uri to Vcard contact select
            if (fileUri.toString().startsWith(ContactsContract.Contacts.CONTENT_LOOKUP_URI.toString())) {
                // e.g. "content://com.android.contacts/contacts/lookup/0r1-14247133/1"
                val segment = fileUri.pathSegments[2]
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, segment)
            } else {
                fileUri
            }
        } catch (e: Exception) {
            // On any failure, for example fewer than three path segments, the original URI is
            // kept.
            log?.error(fileUri.toString(), e)
            fileUri
        }

        val attachVo = AttachVo().apply {
            type = 2 // media message
            mediaType = 6 // file
            localUri = uri.toString()
        }

        val contentResolver = context.contentResolver

        @Suppress("LocalVariableName")
        val DEFAULT_MIME = "application/octet-stream"

        // Select file MIME
        val fileName = getFileName(contentResolver, uri)
        var mime = contentResolver.getType(uri)
        if (mime == null || mime == "*/*") {
            mime = if (fileName.isEmpty()) {
                DEFAULT_MIME
            } else {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(fileName)) ?: DEFAULT_MIME
            }
        }

        attachVo.mime = mime
        attachVo.caption = fileName

        checkAndAddFile(context, uri, attachVo)
    }

    /**
     * Thrown by checkAndAddFile with the file name as its message, carrying the actual and allowed
     * sizes for the caller to report.
     */
    class TooBigAttachFileSize(val fileName: String = "", val fileSize: Long, val maxFileSize: Long) : Exception(fileName)

    private fun checkAndAddFile(context: Context, uri: Uri, attachVo: AttachVo) {
        val contentResolver = context.contentResolver

        val fileSize = getFileSize(contentResolver, uri)
        attachVo.size = fileSize.toInt()

        val maxUploadFileSize = serverConfig?.maxUploadFileSize ?: MAX_UPLOAD_FILE_SIZE
        /**
         * Strictly greater, so a file exactly at the limit is accepted. When this throws, the
         * record is not added, and in the multi-URI addMedia loops the URIs already processed stay
         * added.
         */
        if (fileSize > maxUploadFileSize) {
            val fileName = getFileName(contentResolver, uri)
            throw TooBigAttachFileSize(fileName, fileSize, maxUploadFileSize)
        }

        log?.info("Added file name=${attachVo.caption} size=${attachVo.size} uri=${attachVo.localUri}")

        attaches.add(attachVo)
    }

    /**
     * Turns a null name or any exception into "", which callers test with isEmpty.
     */
    private fun getFileName(contentResolver: ContentResolver, uri: Uri): String {
        return try {
            com.welmevik.utils.getFileName(contentResolver, uri) ?: ""
        } catch (e: Exception) {
            return ""
        }
    }

    private fun getFileType(context: Context, uri: Uri, mime: String): String {
        var realMime: String
        try {
            val contentResolver = context.contentResolver

            realMime = contentResolver.getType(uri) ?: run {
                val name = getFileName(contentResolver, uri)
                if (name.isNotEmpty()) {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(name)) ?: mime
                } else {
                    mime
                }
            }
        } catch (e: Exception) {
            realMime = mime
        }

        return realMime
    }

    fun hasAttaches(): Boolean = attaches.size > 0

    fun takeAttaches(): List<AttachVo> {
        // Returns a copy and clears the holder, so each attachment is handed out only once.
        val attaches = ArrayList(this.attaches)
        this.attaches.clear()
        return attaches
    }
    
}
