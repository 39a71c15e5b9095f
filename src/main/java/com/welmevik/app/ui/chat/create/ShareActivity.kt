/*
 * Reads the share intent that started this screen and fills the compose form with its content.
 * Plain text goes to setText, and any other MIME type is read as shared streams into an
 * AttachHolder on the disk executor. Control then returns to the activity's executor before
 * setText and setAttaches run. A TooBigAttachFileSize failure shows a size error and keeps the
 * screen open; any other failure is logged and ends with showErrorAndExit.
 */
package com.welmevik.app.ui.chat.create

import androidx.core.app.ShareCompat
import com.ixdetec.dao.AttachVo
import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.chat.messages.input.AttachHolder
import com.welmevik.app.utils.FileInfoUtils
import com.welmevik.utils.await
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import org.slf4j.LoggerFactory

class ShareActivity : BaseShareActivity() {

    override fun load() {
        Promise.async {
            try {
                val intentReader = ShareCompat.IntentReader.from(this@ShareActivity)
                // A non-share intent falls into the generic catch below, so the screen shows an
                // error and exits.
                if (!intentReader.isShareIntent) throw IllegalArgumentException()
                // The type is lowercased so a mixed-case "Text/Plain" still takes the text branch;
                // a missing type becomes "" and is read as streams.
                val type = intentReader.type?.trim()?.toString()?.toLowerCase() ?: ""
                var text: String? = null
                var media: List<AttachVo>? = null
                when (type) {
                    "text/plain" -> text = intentReader.text?.toString()?.trim()
                    else -> {
                        // Collect the shared streams on the disk executor, then return to the activity's executor
                        Executors.DISK.await()
                        val holder = AttachHolder()
                        for (ite in 0 until intentReader.streamCount) {
                            // Null streams are skipped, and each stream is added with the full
                            // MIME type of the intent.
                            intentReader.getStream(ite)?.apply { holder.addMedia(this@ShareActivity, this, type) }
                        }
                        media = holder.attaches
                        // This is true when media is null or empty, so a share with no usable
                        // streams ends in the error-and-exit path.
                        if (media?.isEmpty() != false) throw IllegalArgumentException()
                        executor.await()
                    }
                }
                // Only one of text and media is set, so the other is passed on as null.
                setText(text)
                setAttaches(media?.map { AttachModel(it, model) })
            } catch (e: AttachHolder.TooBigAttachFileSize) {
                // A failure while reading the streams comes on the disk executor; errors show on the activity's.
                executor.await()
                showSimpleError(getString(R.string.chat_file_size_exceeds_limit, FileInfoUtils.toShortFileName(e.fileName), FileInfoUtils.getReadableFileSize(e.fileSize), FileInfoUtils.getReadableFileSize(e.maxFileSize)))

            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyApp").debug("Can not add attach", e)
                executor.await()
                showErrorAndExit()
            }
        }
    }
}
