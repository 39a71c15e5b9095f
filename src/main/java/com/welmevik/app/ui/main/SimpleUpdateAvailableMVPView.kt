/*
 * Supplies a default update dialog for any view that also takes the dialog's button and cancel
 * callbacks. showUpdateAvailableDialog sets a flag that the implementing class must store, then
 * shows a dialog that is aimed back at this view under a private request code. Each of the three
 * callbacks acts only on that code and clears the flag. The positive callback also opens the app's
 * store page.
 */
package com.welmevik.app.ui.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.welmevik.R
import com.welmevik.app.ui.mvp.ContextMVPView
import com.welmevik.app.ui.setTargetMVPView
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.INegativeButtonDialogListener
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener

interface SimpleUpdateAvailableMVPView : UpdateAvailableMVPView,
    ContextMVPView, IPositiveButtonDialogListener, INegativeButtonDialogListener, ISimpleDialogCancelListener {

    /**
     * The interface cannot hold state, so each implementer provides the backing field. It must
     * survive for as long as the dialog does, or the repeat guard stops working.
     */
    var isUpdateAvailableDialogShowing: Boolean

    override fun showUpdateAvailableDialog(isCancellable: Boolean) {
        // Repeated calls while the dialog is up do nothing. Only a button click or a cancel
        // clears the flag.
        if (isUpdateAvailableDialogShowing) return

        isUpdateAvailableDialogShowing = true

        val dialogBuilder = SimpleDialogFragment.createBuilder(viewContext.activity,
                viewContext.fragmentManager)
                .setCancelable(isCancellable)
                .setCancelableOnTouchOutside(isCancellable)
                .setMessage(R.string.update_application_alert_text)
                .setPositiveButtonText(R.string.update_application_alert_update_button)
                .setTargetMVPView(this, RC_UPDATE_REQUIRED)

        // Without a negative button, and with cancel and outside-touch turned off, the update
        // button is the only way to close the dialog.
        if (isCancellable)
            dialogBuilder.setNegativeButtonText(R.string.cancel)

        dialogBuilder.show()
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        when (requestCode) {
            RC_UPDATE_REQUIRED -> {
                isUpdateAvailableDialogShowing = false

                try {
                    // Opens the store page for this package through the market scheme. If no app
                    // handles that scheme, the exception is swallowed and nothing opens. The flag
                    // is already cleared, so a later call can show the dialog again.
                    viewContext.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + viewContext.activity.packageName)))
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }

    override fun onNegativeButtonClicked(requestCode: Int) {
        when (requestCode) {
            RC_UPDATE_REQUIRED -> {
                isUpdateAvailableDialogShowing = false
            }
        }
    }

    override fun onCancelled(requestCode: Int) {
        when (requestCode) {
            RC_UPDATE_REQUIRED -> {
                isUpdateAvailableDialogShowing = false
            }
        }
    }

    companion object {
        /**
         * This code ties the callbacks to this dialog. Callbacks with any other code fall through
         * the when blocks and change nothing.
         */
        private val RC_UPDATE_REQUIRED = 5841
    }
}
