/*
 * Takes the crop from a `CropImageView` on the `BITMAP` executor, shrinks it past `scaleSize`,
 * saves it as a JPEG temp file and hands the view a URI for that file. Progress is shown through
 * `viewState` before the work starts and hidden in the `thenView` callback once the file exists.
 * If `removeOriginal` was set, the source is deleted when the presenter is destroyed.
 */
package com.welmevik.app.ui.cropper

import android.app.Application
import android.graphics.Bitmap
import android.os.Environment

import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.welmevik.app.ui.mvp.BasePresenter
import com.welmevik.app.ui.mvp.thenView
import com.edmodo.cropper.CropImageView
import com.google.common.io.Closer
import com.eltebex.promise.Promise

import java.io.FileOutputStream

import org.slf4j.LoggerFactory

class CropImagePresenter(private val application: Application,
                         private val scaleSize: Int,
                         private val removeOriginal: Boolean,
                         val srcUri: String) : BasePresenter<CropImageMVPView>() {

    fun startCrop(cropImageView: CropImageView) {
        // Posted through `viewState` so it reaches the view even if none is attached at that
        // moment.
        viewState.post { v -> v.showProgress(TAG_CROP, R.string.processing) }

        Promise.call(Executors.BITMAP) {
            var bitmap: Bitmap = cropImageView.croppedImage
            // Only width is compared, and both sides become `scaleSize`, so with the default a
            // 2000×2000 crop is saved at 1500×1500.
            if (bitmap.width > scaleSize) {
                bitmap = Bitmap.createScaledBitmap(bitmap, scaleSize, scaleSize, true)
            }

            // With no external pictures directory, a temp file in the cache directory is used as
            // the target.
            val dstFile = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    ?.let {
                        FilesContentProvider.createTempFile("image/jpeg", it)
                    } ?: FilesContentProvider.createTempFile("image/jpeg", application.cacheDir)
            // The `Closer` closes the stream on every path, and `rethrow` keeps the original
            // exception from being masked by a close failure.
            val closer = Closer.create()
            try {
                val f = closer.register(FileOutputStream(dstFile, false))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, f)
            } catch (e: Throwable) {
                throw closer.rethrow(e)
            } finally {
                closer.close()
            }

            dstFile
        }.thenView(viewState) { view ->
            view.hideProgress(TAG_CROP)

            try {
                // Kept inside the `try` so a failure to build the URI logs the exception and shows
                // an error instead of propagating.
                val uri = FilesContentProvider.getUriForFileOrCache(application, result)

                view.onCropComplete(uri.toString())
            } catch (ex: Exception) {
                LoggerFactory.getLogger("AnyApp").debug("", ex)
                view.showSimpleError(R.string.error)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The source is deleted only at destroy time, after any result has already been handed to
        // the view.
        if (removeOriginal) {
            FilesContentProvider.safeDelete(application, srcUri)
        }
    }
    companion object {
        const val TAG_CROP = "com.ixdetec.crop.presenter"
    }
}
