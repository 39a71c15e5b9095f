/*
 * Polls every half second on the main thread until each offered download's local file reaches the
 * byte count DownloadManager reported, then resolves its promise with the info, or fails it with a
 * TimeoutException after a minute. offer queues an entry and starts polling only when stopped;
 * each update checks all entries, drops settled ones and reschedules itself until none remain.
 */
package com.welmevik.app.services.download

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.welmevik.utils.getFileSize
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import java.util.LinkedList
import java.util.concurrent.TimeoutException

class FileAwaitingList(private val context: Context) : Handler(Looper.getMainLooper()) {

    companion object {
        private const val TIMEOUT = 60000L
        private const val PERIOD = 500L
        private const val UPDATE_MSG_ID = 2
    }

    private val downloads = LinkedList<Download>()
    /**
     * Set while no update is scheduled, so offer starts only one polling loop.
     */
    private var isStopped = true

    fun offer(info: DownloadInfo): Promise<DownloadInfo> {
        val completion = Promise.create<DownloadInfo>()
        downloads.add(Download(info, completion, SystemClock.elapsedRealtime()))
        if (isStopped) {
            isStopped = false
            sendEmptyMessageDelayed(UPDATE_MSG_ID, PERIOD)
        }
        return completion.promise
    }

    override fun handleMessage(msg: Message) {
        when(msg.what) {
            UPDATE_MSG_ID -> {
                val it = downloads.iterator()
                while (it.hasNext()) {
                    val download = it.next()
                    val size = getFileSize(context.contentResolver, Uri.parse(download.info.uri))
                    // The target is downloaded, not total: downloaded 1000 with a 1000-byte file
                    // resolves, while a 900-byte file keeps waiting.
                    if (size >= download.info.downloaded) {
                        it.remove()
                        download.completion.setResult(download.info)
                    } else {
                        // The timeout counts from offer time on elapsedRealtime, which ignores
                        // wall-clock changes.
                        if (SystemClock.elapsedRealtime() - download.startTime >= TIMEOUT) {
                            it.remove()
                            download.completion.setError(TimeoutException())
                        }
                    }
                }
                if (downloads.isEmpty()) {
                    isStopped = true
                } else {
                    sendEmptyMessageDelayed(UPDATE_MSG_ID, PERIOD)
                }
            }
        }
    }

    private class Download(val info: DownloadInfo, val completion: Completion<DownloadInfo>, val startTime: Long)
}
