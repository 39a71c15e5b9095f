/*
 * Decodes images for Universal Image Loader and handles content URIs of the attach authority
 * itself. For those URIs the first path segment picks a source: a MediaStore thumbnail, a
 * generated video thumbnail or the base decoder. The resulting bitmap is then scaled and rotated.
 * All other URIs go straight to the base decoder.
 */
package com.welmevik.app.ui.uil

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import com.welmevik.app.ui.media.video.createVideoThumbnail
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo

import java.io.IOException

import kotlin.math.max

import org.slf4j.LoggerFactory

class AnyImageDecoder(
    private val context: Context
): BaseImageDecoder(false) {

    override fun decode(decodingInfo: ImageDecodingInfo): Bitmap? {
        val uri = Uri.parse(decodingInfo.originalImageUri)
        
        return when {
            uri.scheme == ContentResolver.SCHEME_CONTENT && uri.authority == "com.welmevik.attach" -> {
                try {
                    // Destructuring needs at least two path segments; with fewer it throws, and
                    // the generic catch turns that into a null result.
                    val (fromType, fromId) = uri.pathSegments
                    val bitmap = when (fromType) {
                        "videoGalleryThumbnail" -> {
                            MediaStore.Video.Thumbnails.getThumbnail(context.contentResolver, fromId.toLong(), MediaStore.Video.Thumbnails.MINI_KIND, null)
                        }
                        
                        "imageGalleryThumbnail" -> {
                            MediaStore.Images.Thumbnails.getThumbnail(context.contentResolver, fromId.toLong(), MediaStore.Video.Thumbnails.MINI_KIND, null)
                        }

                        "videoThumbFrom" -> {
                            // Here the second segment is itself a URI string. The thumbnail size
                            // is the larger target dimension, for example 320 for a 320x240
                            // target.
                            createVideoThumbnail(context, Uri.parse(fromId), decodingInfo.targetSize.run { max(width, height) })
                        }
                        
                        else -> {
                            super.decode(decodingInfo)
                        }
                    }

                    return bitmap?.let {
                        // The orientation query parameter defaults to 0 when absent; a non-numeric
                        // value throws NumberFormatException, which ends in null.
                        val orientation = uri.getQueryParameter("orientation")?.toInt() ?: 0
                        return considerExactScaleAndOrientatiton(it, decodingInfo, orientation, false)
                    }
                } catch (e: IOException) {
                    // IOException propagates to the caller, while any other exception is logged at
                    // debug level and yields null.
                    throw e
                } catch (e: Exception) {
                    LoggerFactory.getLogger("AnyApp").debug("", e)
                    null
                }
            }
            
            else -> {
                super.decode(decodingInfo)
            }
        }
    }
}
