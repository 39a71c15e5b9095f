/*
 * Writes debug lines about attachments and upload results to a single logger named "Attaches".
 */
package com.welmevik.utils

import com.ixdetec.dao.AttachVo
import com.welmevik.app.Env
import com.welmevik.uploader.UploadInfo
import com.eltebex.promise.Promise
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object AttachDebug {
    val log: Logger = LoggerFactory.getLogger("Attaches")

    fun log(tag: String, attach: AttachVo?) {
        if (attach == null) {
            log.debug("$tag is NULL")
        } else {
            log.debug("$tag Attach(id=${attach.id}, uploadId=${attach.downloadId}, l=${attach.localUri}, t=${attach.thumbLocalUri})")
        }
    }

    fun log(tag: String, env: Env, promise: Promise<UploadInfo>) {
        // Returns at once; the line is logged later, when the promise runs the callback on
        // env.executor.
        promise.then(env.executor) {
            log.debug("$tag: id=${it.result.id} url=${it.result.from}")
        }
    }
}
