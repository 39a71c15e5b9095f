/*
 * Exposes an IUploader to a component, and that uploader may be null.
 */
package com.welmevik.app.ui

import com.welmevik.uploader.IUploader

interface UploadServiceHost {
    val uploader: IUploader?
}
