/*
 * Activity that opens the camera, scans one QR code and returns its text to the caller as an
 * activity result. onCreate builds a scanner view with a square viewfinder that decodes only
 * QR_CODE. onResume registers this activity as the result handler and starts the camera, and
 * onPause stops it, so the camera is held only while the activity is in the foreground. If the
 * user leaves without scanning, no result is set and the caller gets RESULT_CANCELED.
 */
package com.welmevik.app.ui.zbar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.welmevik.app.ui.UserContextActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.core.ViewFinderView
import me.dm7.barcodescanner.zxing.ZXingScannerView

class SimpleScannerActivity : UserContextActivity(), ZXingScannerView.ResultHandler {

    private lateinit var scannerView: ZXingScannerView

    public override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        scannerView = ZXingScannerView(this)

        scannerView = object : ZXingScannerView(this) {
            // Overridden so the viewfinder frame is square instead of the view's default shape.
            override fun createViewFinderView(context: Context): IViewFinder {
                val viewFinderView = ViewFinderView(context)
                viewFinderView.setSquareViewFinder(true)
                return viewFinderView
            }
        }

        scannerView.setFormats(listOf(BarcodeFormat.QR_CODE))
        scannerView.setAutoFocus(true)
        setContentView(scannerView)
    }

    public override fun onResume() {
        super.onResume()
        scannerView.setResultHandler(this)
        scannerView.startCamera()
    }

    public override fun onPause() {
        super.onPause()
        scannerView.stopCamera()
    }

    /**
     * The first decoded code ends the activity, and the caller reads the text under EXTRA_TEXT.
     */
    override fun handleResult(rawResult: Result) {
        val intent = Intent()
        intent.putExtra(EXTRA_TEXT, rawResult.text)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {


        val EXTRA_TEXT = "text"

        fun create(context: Context): Intent {
            val intent = Intent(context, SimpleScannerActivity::class.java)
            // The flag is always true here, whereas SimpleQRViewer.create defaults it to false.
            intent.putExtra("com.ixdetec.app.isSecure", true)
            return intent
        }

    }
}
