/*
 * Shows a crop screen for an image whose URI comes in the launching intent, using `create` to
 * build that intent. `onStart` loads the image through the shared image loader into the crop view.
 * Choosing OK hands the view to a presenter, which writes the crop to a file and calls back
 * `onCropComplete` with its URI. The presenter is obtained from `presenterDelegate` under its
 * class name, and its factory reads the scale size, removal flag and source URI from the intent.
 * The result starts as cancelled and only becomes `RESULT_OK`, carrying
 * `EXTRA_OUTPUT_IMAGE_FILE_URI`, once a crop completes.
 */
package com.welmevik.app.ui.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ui.UserContextActivity
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener
import com.edmodo.cropper.CropImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.imageaware.ViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class CropImageActivity : UserContextActivity(), ISimpleDialogCancelListener, CropImageMVPView {
    private lateinit var presenter: CropImagePresenter
    private lateinit var cropImageView: CropImageView
    /**
     * Set only in `onLoadingComplete`, so a load that failed or was cancelled is started again on
     * the next `onStart`.
     */
    private var imageLoaded: Boolean = false
    /**
     * The image loader gets these options: reset the view before loading, honour EXIF orientation,
     * scale with `NONE_SAFE`, and cache in memory but not on disk.
     */
    private val options: DisplayImageOptions

    init {
        val builder = DisplayImageOptions.Builder()
        builder.resetViewBeforeLoading(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .cacheInMemory(true)
                .cacheOnDisk(false)
        options = builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cropper_activity)
        // Set before anything else, so leaving by back, up or dialog cancel reports
        // `RESULT_CANCELED` unless `onCropComplete` later replaces it.
        setResult(Activity.RESULT_CANCELED)

        cropImageView = findViewById<View>(R.id.crop_image_view) as CropImageView

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // The factory builds the presenter from the intent extras, so scale size falls back to
        // 1500 and removal to false when those extras are missing.
        presenter = presenterDelegate.register(savedInstanceState, CropImagePresenter::class.java.name) {
            val scaleSize = intent.getIntExtra(EXTRA_SCALE_SIZE, DEFAULT_SCALE_SIZE)
            val removeOriginal = intent.getBooleanExtra(EXTRA_REMOVE_ORIGINAL, false)
            val srcUri = intent.getStringExtra(EXTRA_INPUT_IMAGE_FILE_URI)

            CropImagePresenter(application, scaleSize, removeOriginal, srcUri)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!imageLoaded) {
            // Uses the presenter's copy of the source URI rather than reading the intent again.
            loadImage(presenter.srcUri)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cropper, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            R.id.ok -> {
                // Cropping and saving run in the presenter, and the outcome returns through
                // `onCropComplete` or an error message.
                presenter.startCrop(cropImageView)
                return true
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCropComplete(uri: String) {
        val intent = Intent().also {
            // Copies every incoming extra into the result, so the caller gets its input URI and
            // flags back next to the output URI.
            this@CropImageActivity.intent.extras?.let { extras ->
                it.putExtras(extras)
            }
            it.putExtra(EXTRA_OUTPUT_IMAGE_FILE_URI, uri)
        }

        setResult(Activity.RESULT_OK, intent)
        // Leaves the screen with the `RESULT_OK` just set.
        onBackPressed()
    }

    /**
     * Runs when a simple dialog is cancelled and closes the screen with whatever result was last
     * set.
     */
    override fun onCancelled(requestCode: Int) {
        finish()
    }

    private fun loadImage(uri: String) {
        val imageLoader = AppInstance.appServices.imageLoader

        // The wrapper lets the loader deliver the bitmap straight to the crop view instead of an
        // `ImageView`.
        imageLoader.displayImage(uri, CropImageViewAware(cropImageView), options,
                object : ImageLoadingListener {
                    override fun onLoadingCancelled(imageUri: String?, view: View?) {
                        hideProgress(PROGRESS_TAG)
                    }

                    override fun onLoadingStarted(imageUri: String?, view: View?) {
                        showProgress(PROGRESS_TAG, R.string.android_please_wait)
                    }

                    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason) {
                        hideProgress(PROGRESS_TAG)
                        showSimpleError(R.string.error)
                    }

                    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                        imageLoaded = true
                        hideProgress(PROGRESS_TAG)
                    }
                })
    }

    /**
     * Ignores drawables and applies only decoded bitmaps to the crop view.
     */
    private class CropImageViewAware(view: CropImageView) : ViewAware(view) {
        override fun setImageDrawableInto(drawable: Drawable?, view: View) {
            // do nothing
        }

        override fun setImageBitmapInto(bitmap: Bitmap?, view: View) {
            val cropImageView: CropImageView = view as CropImageView
            cropImageView.setImageBitmap(bitmap)

            // Posted to the current thread's looper so the aspect and guideline settings run after
            // `setImageBitmap` has been handled.
            Handler().post {
                cropImageView.setFixedAspectRatio(true)
                // Fixed at 10:10, so the crop window is always square.
                cropImageView.setAspectRatio(10, 10)
                cropImageView.setGuidelines((1))
            }
        }
    }

    companion object {

        /**
         * Maximum width in pixels of the saved crop, and the default when the intent lacks a scale
         * size.
         */
        private const val DEFAULT_SCALE_SIZE = 1500
        private const val EXTRA_INPUT_IMAGE_FILE_URI = "file_uri"
        private const val EXTRA_SCALE_SIZE = "scale_size"
        private const val EXTRA_REMOVE_ORIGINAL = "remove_original"

        private const val PROGRESS_TAG = "crop.progress"

        /**
         * Result-intent key under which `onCropComplete` returns the saved file's URI.
         */
        const val EXTRA_OUTPUT_IMAGE_FILE_URI = "file_ready_uri"

        /**
         * Always stores the default scale size, so crops started through here are capped at 1500
         * pixels.
         */
        fun create(context: Context, srcUri: String, removeOriginal: Boolean): Intent {
            return Intent(context, CropImageActivity::class.java).also {
                it.putExtra(EXTRA_INPUT_IMAGE_FILE_URI, srcUri)
                it.putExtra(EXTRA_SCALE_SIZE, DEFAULT_SCALE_SIZE)
                it.putExtra(EXTRA_REMOVE_ORIGINAL, removeOriginal)
            }
        }
    }
}
