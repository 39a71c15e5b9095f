/*
 * Bundles a decoded Bitmap with its MIME type and an isOriginal flag.
 */
package com.welmevik.utils

import android.graphics.Bitmap

class DecodeResult(val bitmap: Bitmap, val mimeType: String, val isOriginal: Boolean)
