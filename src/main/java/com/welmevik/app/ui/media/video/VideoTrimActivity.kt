/*
 * Extends the video player into a trim screen: the time bar switches to trim mode, and the menu's
 * done item trims the source video to the selected range. Trimming reads the source URI and the
 * output path from the intent built by create, shows a non-cancelable progress dialog and calls
 * doTrim with the time bar's trim start and end. Its callback dismisses the dialog, then either
 * returns RESULT_OK with the launching intent and finishes, or logs the failure and shows an
 * error.
 */
package com.welmevik.app.ui.media.video

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.welmevik.R
import java.io.FileNotFoundException

class VideoTrimActivity : VideoActivity() {

    private var progress: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layout.timeBar.setTrimMode(true)
    }

    /**
     * Dismisses the dialog and clears the field, so the trim callback finds no dialog to dismiss
     * if it runs later.
     */
    override fun onStop() {
        super.onStop()
        progress?.apply {
            dismiss()
            this@VideoTrimActivity.progress = null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.trim_video, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.done -> trimVideo()
        }
        // The superclass is called for every item, including done.
        return super.onOptionsItemSelected(item)
    }

    private fun trimVideo() {
        showProgressDialog()

        val time = layout.timeBar
        val intent = intent
        val src = intent.data
        val outPath = intent.getStringExtra(KEY_MEDIA_ITEM_PATH)
        if (src != null && outPath != null) {
            doTrim(this, src, outPath, time.trimStartTime, time.trimEndTime)
                .then(executor) {
                    // Skips all UI work when the activity is already finishing by the time the
                    // trim result arrives.
                    if (isFinishing) {
                        return@then
                    }
                    progress?.apply {
                        dismiss()
                        this@VideoTrimActivity.progress = null
                    }
                    try {
                        // Evaluating result inside the try means any exception it throws leads to
                        // the logged error and message instead of completion.
                        result
                        onTrimComplete()
                    } catch (e: Exception) {
                        LOG.error("Failed to trim video: $src", e)
                        showSimpleError(R.string.android_video_trim_error)
                    }
                }
        } else {
            throw FileNotFoundException("Can not trim video for src:$src and outPath:$outPath")
        }
    }

    private fun onTrimComplete() {
        // Returns the launching intent, so the caller gets back the source URI and the output path
        // it passed in.
        setResult(Activity.RESULT_OK, getIntent())
        finish()
    }

    private fun showProgressDialog() {
        progress = ProgressDialog(this).apply {
            setTitle(getString(R.string.processing))
            setMessage(getString(R.string.android_please_wait))
            // Neither back nor an outside touch closes the dialog; it goes away only in the trim
            // callback or in onStop.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    companion object {

        const val KEY_MEDIA_ITEM_PATH = "path"

        /**
         * Builds an explicit intent whose data and path extra are exactly what trimVideo reads
         * back.
         */
        fun create(context: Context, videoUri: Uri, outputPath: String): Intent {
            val intent = Intent(context, VideoTrimActivity::class.java)
            intent.data = videoUri
            intent.putExtra(KEY_MEDIA_ITEM_PATH, outputPath)
            return intent
        }

    }
}
