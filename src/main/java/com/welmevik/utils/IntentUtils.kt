/*
 * Builds Android intents for sharing text, files and chat messages with attachments, for viewing a
 * downloaded file, and for opening a web page or a store listing. Most builders wrap the intent in
 * a system chooser; createShareIntent returns the bare send intent instead. shareMessageToSystem
 * resolves each attachment to a share URI and derives one MIME type through getMimeType and
 * mergeMimeTypes. startViewPageIntent is the only method that launches the activity itself.
 */
package com.welmevik.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Browser.EXTRA_APPLICATION_ID
import android.text.TextUtils

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.NotificationMVPView
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.media.provider.FilesContentProvider

import org.slf4j.LoggerFactory

object IntentUtils {
    /**
     * The R.string.contact_type_10 text becomes the subject, the contact becomes the shared text,
     * and R.string.android_share is the chooser title.
     */
    fun createShareIxdetecIdIntent(context:Context, contact: String?): Intent {
        return createShareTextIntent(context.getString(R.string.contact_type_10), contact, context.getString(R.string.android_share))
    }

    fun createShareTextIntent(subject: String?, text: String?, title: String?): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // Assigning flags replaces any flags already set; it does not add to them.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        return Intent.createChooser(shareIntent, title)
    }

    fun createShareIntent(type: String, uri: Uri): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // The read grant lets the receiving app open the content URI placed in EXTRA_STREAM.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.type = type
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        return shareIntent
    }

    fun shareMessageToSystem(context: Context, text: String? = null, attaches: List<AttachModel>?=null): Intent {
        val msgIntent = Intent()

        if (text != null) {
            msgIntent.putExtra(Intent.EXTRA_TEXT, text)
        }

        // Attachments without a localURL are dropped first; a null list stays null and falls
        // through to the plain-text branch.
        val incomingAttaches = attaches?.filter { it.localURL != null }

        if ( incomingAttaches != null && incomingAttaches.isNotEmpty()) {
            // Attachments whose getShareUri result is null are skipped, so the URI list can be
            // shorter than incomingAttaches.
            val attachUris = ArrayList<Uri>(incomingAttaches.mapNotNull { FilesContentProvider.getShareUri(context, it.localURL!!) })
            // Exactly one URI uses ACTION_SEND; any other count, including zero, uses
            // ACTION_SEND_MULTIPLE with the whole list.
            if (attachUris.size == 1) {
                msgIntent.action = Intent.ACTION_SEND
                msgIntent.putExtra(Intent.EXTRA_STREAM, attachUris.first())
            } else {
                msgIntent.action = Intent.ACTION_SEND_MULTIPLE
                msgIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachUris)
            }

            msgIntent.type = getMimeType(text, incomingAttaches)
            msgIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            msgIntent.action = Intent.ACTION_SEND
            msgIntent.type = "text/plain"
        }

        return Intent.createChooser(msgIntent, context.getString(R.string.android_share))
    }

    private fun getMimeType(message: String?, attaches: Collection<AttachModel>): String {
        val anyText = !TextUtils.isEmpty(message)
        return when {
            anyText && attaches.isEmpty() -> "text/plain"
            !anyText && attaches.isNotEmpty() -> mergeMimeTypes(attaches.map { it.vo.mime })
            else -> "*/*"
        }
    }

    private fun mergeMimeTypes(types: Collection<String>): String {
        if (types.isEmpty()) {
            return "*/*"
        }

        var uniqTypes = HashSet<String>(types)
        if (uniqTypes.size == 1) {
            return uniqTypes.first()
        }
        // The limit of 2 keeps only the part before the first slash; a type with no slash is kept
        // whole.
        uniqTypes = types.map { it.split('/', limit = 2).first() }.toHashSet()
        return if (uniqTypes.size == 1) {
            uniqTypes.first() + "/*"
        } else {
            "*/*"
        }
    }

    fun createViewFileIntent(url: String, mime: String?, caption: String?): Intent? {
        val safeMime = if (mime == null || mime.isBlank() || mime == "application/octet-stream") {
            "*/*"
        } else {
            mime
        }

        val intent = Intent(Intent.ACTION_VIEW)
        var uri = Uri.parse(url)

        // The raw mime is checked here, not safeMime.
        if (mime == "application/vnd.android.package-archive") {
            if (Build.VERSION.SDK_INT < 24) {
                try {
                    uri = Uri.fromFile(FilesContentProvider.getFileForUri(AppInstance.instance, uri))
                } catch (e: Exception) {
                    LoggerFactory.getLogger("AnyApp").debug("", e)
                }

            }
        }

        intent.setDataAndType(uri, safeMime)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(intent, caption ?: "File")
    }

    fun startViewPageIntent(context: Context, url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // Passes the caller's package name to the browser as the application id.
            putExtra(EXTRA_APPLICATION_ID, context.packageName)
        }
        try {
            // When no activity can handle the intent, a warning is logged. An error is shown only
            // if the context implements NotificationMVPView.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LoggerFactory.getLogger("AnyUI").warn("Activity was not found for intent, {}", intent)
            if (context is NotificationMVPView) {
                context.showSimpleError(R.string.error)
            }
        }
    }

    fun createInstallGoogleMapsIntent(): Intent {
        // Opens the store's details page for the Maps package, in a chooser with no title.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"))
        return Intent.createChooser(intent, null)
    }
}
