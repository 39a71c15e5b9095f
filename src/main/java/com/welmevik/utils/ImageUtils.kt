package com.welmevik.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri

import com.google.common.io.Closer

import org.slf4j.LoggerFactory

object ImageUtils {
    /**
     * Opens a fresh stream for every pass, because a stream cannot be re-read after decoding. The
     * Closer closes it even if decoding throws. Returns null in bounds-only mode.
     */
    private fun decode(context: Context, uri: Uri, decodeOptions: BitmapFactory.Options): Bitmap? =
        Closer.create().use { closer ->
            val stream = closer.register(context.contentResolver.openInputStream(uri))
            BitmapFactory.decodeStream(stream, null, decodeOptions)
        }

    /**
     * A zero limit means that side is unconstrained, and both zero decodes at natural size. The
     * last DecodeResult flag is true only when neither sampling nor a matrix changed the pixels.
     */
    fun decode(context: Context, uri: Uri, maxWidth: Int, maxHeight: Int): DecodeResult {
        val decodeOptions = BitmapFactory.Options()
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        if (maxWidth == 0 && maxHeight == 0) {
            return DecodeResult(decode(context, uri, decodeOptions)!!, decodeOptions.outMimeType, true)
        }

        // If we have to resize this image, first get the natural bounds.
        decodeOptions.inJustDecodeBounds = true
        // With inJustDecodeBounds set, only outWidth, outHeight and outMimeType are filled. No
        // pixels are allocated, so the null result is ignored.
        decode(context, uri, decodeOptions)

        val imageWidth = decodeOptions.outWidth
        val imageHeight = decodeOptions.outHeight

        var orientation = 0
        // EXIF orientation is read only for JPEG. Any failure leaves orientation at 0, so the
        // image is scaled but not rotated.
        if (decodeOptions.outMimeType == "image/jpeg") {
            try {
                val resolver = context.contentResolver
                val path = getRealPathFromURI(resolver, uri)
                val exif = ExifInterface(path)
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyApp").debug("", e)
            }
        }

        // Determine the max size in each dimension
        val desiredWidth = getResizedDimension(maxWidth, maxHeight, imageWidth, imageHeight)
        // Swapping the arguments reuses the width helper for height. For example, 4000x3000 with a
        // 1000x1000 limit gives 1000 wide and 750 high.
        val desiredHeight = getResizedDimension(maxHeight, maxWidth, imageHeight, imageWidth)

        // Decode to the nearest power of two scaling factor.
        decodeOptions.inJustDecodeBounds = false
        // For 4000x3000 down to 1000x750 this gives 4, so the decoder yields about 1000x750
        // directly.
        decodeOptions.inSampleSize = findBestSampleSize(imageWidth, imageHeight, desiredWidth, desiredHeight)
        val tempBit = decode(context, uri, decodeOptions)!!

        // If necessary, scale down to the maximal acceptable size.
        val tempWidth = tempBit.width
        val tempHeight = tempBit.height
        // ORIENTATION_NORMAL is 1 and UNDEFINED is 0, so any value above 1 needs a flip or
        // rotation. The matrix also runs when sampling alone still left the bitmap over the
        // target.
        if (orientation > ExifInterface.ORIENTATION_NORMAL || tempWidth > desiredWidth || tempHeight > desiredHeight) {
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.apply {
                    setRotate(180f)
                    postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> matrix.apply {
                    setRotate(90f)
                    postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                ExifInterface.ORIENTATION_TRANSVERSE -> matrix.apply {
                    setRotate(-90f)
                    postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            }

            // Posted after the orientation transform, so scaling is applied to the already rotated
            // or flipped image.
            matrix.postScale(desiredWidth / tempWidth.toFloat(),
                    desiredHeight / tempHeight.toFloat())

            val rotatedBitmap = Bitmap.createBitmap(tempBit, 0, 0, tempWidth, tempHeight, matrix,
                    true)
            // Frees the intermediate sampled bitmap, since only the transformed copy is returned.
            tempBit.recycle()
            return DecodeResult(rotatedBitmap, decodeOptions.outMimeType,false)
        } else {
            return DecodeResult(tempBit, decodeOptions.outMimeType, decodeOptions.inSampleSize == 1)
        }
    }

    /**
     * Scales one side of a rectangle to fit aspect ratio.
     *
     * @param maxPrimary Maximum size of the primary dimension (i.e. width for max width), or zero to
     * maintain aspect ratio with secondary dimension
     * @param maxSecondary Maximum size of the secondary dimension, or zero to maintain aspect ratio
     * with primary dimension
     * @param actualPrimary Actual size of the primary dimension
     * @param actualSecondary Actual size of the secondary dimension
     */
    fun getResizedDimension(maxPrimary: Int, maxSecondary: Int, actualPrimary: Int,
                            actualSecondary: Int): Int {
        // If no dominant value at all, just return the actual.
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            val ratio = maxSecondary.toDouble() / actualSecondary.toDouble()
            // For example, maxSecondary 500 with an actual 1000x2000 gives a ratio of 0.25, so the
            // result is 250.
            return (actualPrimary.toDouble() * ratio).toInt()
        }

        if (maxSecondary == 0) {
            // Only the primary side is limited, so the limit itself is returned without checking
            // the actual size.
            return maxPrimary
        }

        val ratio = actualSecondary.toDouble() / actualPrimary.toDouble()
        var resized = maxPrimary

        // If the resized height is too big, scale it down as well.
        if (resized * ratio > maxSecondary.toDouble()) {
            // For example, 4000x3000 with a 1000x500 limit gives 750 first, which exceeds 500, so
            // the width becomes 666.
            resized = (maxSecondary.toDouble() / ratio).toInt()
        }
        return resized
    }

    /**
     * Returns the largest power-of-two divisible by two that is no larger than desired by actual.
     */
    fun findBestSampleSize(
            actualWidth: Int, actualHeight: Int, desiredWidth: Int, desiredHeight: Int): Int {
        val wr = actualWidth.toDouble() / desiredWidth.toDouble()
        val hr = actualHeight.toDouble() / desiredHeight.toDouble()
        // Taking the smaller ratio keeps both sampled sides at or above the desired size.
        val ratio = Math.min(wr, hr)
        var n = 1.0f
        while (n * 2 <= ratio) {
            n *= 2.0f
        }

        // Always a power of two of at least 1. For example, ratios 3.0 and 3.003 give 2.
        return n.toInt()
    }
}
