/*
 * Bundles an AttachVo with its DownloadInfo so both travel as one event object.
 */
package com.welmevik.app

import com.ixdetec.dao.AttachVo
import com.welmevik.app.services.download.DownloadInfo

class FileDownloadedEvent(val vo: AttachVo, val info: DownloadInfo)
