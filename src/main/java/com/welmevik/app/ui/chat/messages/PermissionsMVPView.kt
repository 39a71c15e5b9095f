/*
 * Shared behaviour for MVP views that handle runtime permissions. Implementers supply the accept
 * and deny callbacks, while default methods pick rationale text, open the app's system details
 * settings screen and show a snackbar leading there. Everything reads the activity from
 * viewContext. Settings are started from the fragment when the context is a FragmentViewContext,
 * so the result is delivered to that fragment.
 */
package com.welmevik.app.ui.chat.messages

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.welmevik.R
import com.welmevik.app.ui.mvp.ContextMVPView
import com.welmevik.app.ui.mvp.FragmentViewContext
import com.welmevik.app.ui.mvp.MVPView
import com.google.android.material.snackbar.Snackbar

interface PermissionsMVPView : MVPView, ContextMVPView {

    fun onUserAcceptAction(@PermissionsPresenter.AnyPermissionId requestCode: Int, isFromDialog: Boolean)

    fun onUserDeniedAction(@PermissionsPresenter.AnyPermissionId requestCode: Int, userChoseNeverAsk: Boolean)

    /**
     * Maps a request code to a rationale string resource and parses its HTML markup. For example,
     * codes 6 and 7 both give the camera text. Codes with no mapping, such as 10, throw
     * IllegalStateException, so callers must only pass codes handled here.
     */
    fun getRationaleForAction(@PermissionsPresenter.AnyPermissionId requestCode: Int): CharSequence {
        val context: Context = viewContext.activity
        val res: Int = when (requestCode) {
            1, 2 -> R.string.android_rationale_storage_media
            3 -> R.string.android_rationale_location
            4 -> R.string.android_rationale_contacts_send
            5 -> R.string.android_rationale_storage
            6,
            7 -> R.string.android_rationale_camera
            8 -> R.string.android_rationale_mic
            9 -> R.string.android_rationale_mic_call
            11 -> R.string.android_rationale_storage_save
            else -> throw IllegalStateException("There's no appropriate rationale to perform!")
        }

        return Html.fromHtml(context.getString(res))
    }

    fun openIxdetecSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", viewContext.activity.packageName, null)
        val context = viewContext
        // Both branches use the same request code. The only difference is whether the fragment or
        // the activity receives the result.
        if (context is FragmentViewContext) {
            context.fragment.startActivityForResult(intent, 2712)
        } else {
            ActivityCompat.startActivityForResult(
                viewContext.activity, intent, 2712, null
            )
        }
    }

    fun showSnackbarGoToSettings(view: View, text: CharSequence) {
        val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG).apply {
            setAction(R.string.android_permission_settings) {
                openIxdetecSettings()
                // Here this is the snackbar, dismissed once settings have been launched.
                this.dismiss()
            }
            show()
        }
        (snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView).maxLines = 5
    }
}
