/*
 * Gives views a default no-connection dialog and opens the system wireless settings when its
 * positive button is pressed. showNoInternetError builds the dialog through the view context and
 * targets this view with a fixed request code. onPositiveButtonClicked acts only on that code.
 */
package com.welmevik.app.ui.mvp.views

import android.content.Intent
import android.provider.Settings

import com.welmevik.R
import com.welmevik.app.ui.mvp.ContextMVPView
import com.welmevik.app.ui.setTargetMVPView
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener

interface NoInternetMVPView: ContextMVPView, IPositiveButtonDialogListener {

    fun showNoInternetError() = viewContext.run {
        SimpleDialogFragment.createBuilder(activity, fragmentManager)
                .setMessage(R.string.connection_status_no_connection)
                .setPositiveButtonText(R.string.android_open_network_settings)
                .setNegativeButtonText(R.string.ok)
                .setTargetMVPView(this@NoInternetMVPView, RC_NO_INTERNET_DIALOG)
                .show()
        // Makes the expression body yield Unit instead of the result of show.
        Unit
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        if (requestCode == RC_NO_INTERNET_DIALOG) {
            viewContext.activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }

    companion object {
        private const val RC_NO_INTERNET_DIALOG = 4432
    }
}
