/*
 * Maps feature ids to Android runtime permissions and runs the check, request and result cycle for
 * a presenter's view. A caller passes an id to checkOrRequestPermission. If every mapped
 * permission is already granted, the view hears acceptance at once. Otherwise a system request
 * goes out through the view's fragment or activity, with the id as the request code. The host
 * forwards the system result to onRequestPermissionsResult, which reports acceptance or denial
 * back to the view under that same id.
 */
package com.welmevik.app.ui.chat.messages

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.IntDef
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.welmevik.app.AppInstance
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.FragmentViewContext

open class PermissionsPresenter<V : PermissionsMVPView> : DebugPresenter<V>() {

    /**
     * Lets lint limit annotated Int parameters to the eleven constants below.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(value = [PHOTO_GALLERY, VIDEO_GALLERY, LOCATION, CONTACT, FILE, CAMERA_PHOTO, CAMERA_VIDEO, AUDIO, CALL, UPDATE_CONTACTS, WRITE_EXTERNAL_FILE])
    annotation class AnyPermissionId

    /**
     * Each id is also sent as the permission request code and read back from the result, so the
     * values must stay distinct.
     */
    companion object {
        const val PHOTO_GALLERY    = 1
        const val VIDEO_GALLERY    = 2
        const val LOCATION         = 3
        const val CONTACT          = 4
        const val FILE             = 5
        const val CAMERA_PHOTO     = 6
        const val CAMERA_VIDEO     = 7
        const val AUDIO            = 8
        const val CALL             = 9
        const val UPDATE_CONTACTS  = 10
        const val WRITE_EXTERNAL_FILE = 11

        private val MANIFEST_CAMERA_PHOTO_ = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        private val MANIFEST_FILE_ = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        private val MANIFEST_LOCATION_ = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        private val MANIFEST_UPDATE_CONTACTS_ = arrayOf(Manifest.permission.READ_CONTACTS)
        private val MANIFEST_CALL_ = arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
        private val MANIFEST_AUDIO_ = arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
        private val MANIFEST_WRITE_EXTERNAL_FILE_ = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * Several ids share one array: CAMERA_VIDEO resolves to the same CAMERA plus
         * WRITE_EXTERNAL_STORAGE pair as CAMERA_PHOTO, and CONTACT resolves to READ_CONTACTS. Any
         * other value throws IllegalArgumentException, so callers must pass only the annotated
         * ids.
         */
        fun permissionsFor(@AnyPermissionId id: Int): Array<String> {
            return when (id) {
                CAMERA_PHOTO, CAMERA_VIDEO -> MANIFEST_CAMERA_PHOTO_
                PHOTO_GALLERY, VIDEO_GALLERY, FILE -> MANIFEST_FILE_
                CONTACT, UPDATE_CONTACTS -> MANIFEST_UPDATE_CONTACTS_
                LOCATION -> MANIFEST_LOCATION_
                AUDIO -> MANIFEST_AUDIO_
                CALL -> MANIFEST_CALL_
                WRITE_EXTERNAL_FILE -> MANIFEST_WRITE_EXTERNAL_FILE_
                else -> throw IllegalArgumentException("There's no appropriate action to perform!")
            }
        }
    }

    fun checkOrRequestPermission(@AnyPermissionId id: Int) {
        val permissions = permissionsFor(id)
        // Grant state is read through AppInstance.instance rather than the view, so this check
        // itself needs no view.
        val context = AppInstance.instance as Context

        // Every mapped permission must be granted; for LOCATION, holding coarse access alone still
        // leads to a request.
        val hasPermission = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        if (hasPermission) {
            // false marks that no dialog was shown; the result path passes true.
            onUserAcceptAction(id, false)
        } else {
            requestPermission(permissions, id)
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Android delivers empty arrays when a request is interrupted, and in that case nothing is
        // reported to the view.
        if (grantResults.isEmpty()) return
        // One denial among several, e.g. CAMERA granted but WRITE_EXTERNAL_STORAGE denied, counts
        // as a denial of the whole id.
        if (grantResults.any { it == PackageManager.PERMISSION_DENIED }) {
            onUserDeniedAction(requestCode, permissions)
        } else {
            onUserAcceptAction(requestCode, true)
        }
    }

    private fun requestPermission(permissions: Array<String>, @AnyPermissionId requestCode: Int) {
        // Requesting through the fragment, when the view lives in one, makes the system return the
        // result to that fragment and not to its activity.
        viewState.post { it: V ->
            when (val context = it.viewContext) {
                is FragmentViewContext -> context.fragment.requestPermissions(permissions, requestCode)
                else -> ActivityCompat.requestPermissions(context.activity, permissions, requestCode)
            }
        }
    }

    /**
     * Open so subclasses can change the denial handling; the view gets shouldGoToSettings so it
     * can send the user to system settings instead of asking again.
     */
    protected open fun onUserDeniedAction(@AnyPermissionId requestCode: Int, permissions: Array<out String>) {
        viewState.post { view: V ->
            val activity = view.viewContext.activity
            // True once the system no longer offers a rationale for at least one denied permission
            val shouldGoToSettings = permissions.any { permission ->
                ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            }

            view.onUserDeniedAction(requestCode, shouldGoToSettings)
        }
    }

    /**
     * Open so subclasses can intercept acceptance; by default it is forwarded to the view together
     * with the dialog flag.
     */
    protected open fun onUserAcceptAction(@AnyPermissionId requestCode: Int, isFromDialog: Boolean) {
        viewState.post { it.onUserAcceptAction(requestCode, isFromDialog) }
    }
}
