/*
 * Builds an android.resource URI that points to a raw resource of this app by its numeric id.
 */
package com.welmevik.app.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import java.io.File

fun Context.getRawUri(rawId : Int) : Uri {
    val uri = Uri.parse( ContentResolver.SCHEME_ANDROID_RESOURCE + File.pathSeparator + File.separator + File.separator + packageName + File.separator + rawId)
    return uri
}
