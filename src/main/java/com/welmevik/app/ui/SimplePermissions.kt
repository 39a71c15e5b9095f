/*
 * Wraps a single runtime permission request in a promise. When the permission is already granted,
 * request returns a succeeded promise. Otherwise it either asks the system for the permission or,
 * when a rationale is advised and a callback is given, hands over to the callback, which later
 * calls onRationaleAccept. The host forwards onRequestPermissionsResult, which resolves true or
 * rejects with SecurityException and clears the pending completion. A new request first cancels
 * the previous one.
 */
package com.welmevik.app.ui

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.welmevik.app.ui.mvp.FragmentViewContext
import com.welmevik.app.ui.mvp.ViewContext
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import java.util.concurrent.CancellationException

class SimplePermissions(val requestCode: Int) {
    private var tcs: Completion<Boolean>? = null
    /**
     * Assigned by request. Calling onRationaleAccept before any request throws, because this
     * lateinit property is still unset.
     */
    private lateinit var permissions: Array<String>

    fun request(
        vc: ViewContext,
        permission: String,
        showRationaleCallback: ((SimplePermissions) -> Unit)? = null
    ): Promise<Boolean> {
        permissions = arrayOf(permission)

        tcs?.setError(CancellationException())

        if (ContextCompat.checkSelfPermission(vc.activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return Promise.Companion.succeeded(true)
        } else {
            val tcs = Promise.create<Boolean>()
            try {
                // Without a callback, the request goes out directly even when a rationale is
                // advised.
                if (ActivityCompat.shouldShowRequestPermissionRationale(vc.activity, permission)) {
                    if (showRationaleCallback == null)
                        requestPermissions(vc)
                    else
                        showRationaleCallback.invoke(this)
                } else {
                    requestPermissions(vc)
                }

                // Stored only if asking or invoking the callback did not throw. A thrown exception
                // rejects the promise instead.
                this.tcs = tcs
            } catch (e: Exception) {
                tcs.setError(e)
                this.tcs = null
            }

            return tcs.promise
        }
    }

    fun onRationaleAccept(vc: ViewContext) {
        requestPermissions(vc)
    }

    private fun requestPermissions(vc: ViewContext) {
        // A fragment context requests through its fragment, so the result arrives in that
        // fragment's callback rather than the activity's.
        if (vc is FragmentViewContext)
            vc.fragment.requestPermissions(permissions, requestCode)
        else
            ActivityCompat.requestPermissions(vc.activity, permissions, requestCode)
    }

    fun cancel() {
        tcs?.setError(CancellationException())
        tcs = null
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        val tcs = this.tcs
        if (tcs != null && requestCode == this.requestCode) {
            // Only the first grant result is checked, since one permission is requested at a time.
            // An empty array counts as a denial.
            if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED)
                tcs.setError(SecurityException())
            else
                tcs.setResult(true)

            this.tcs = null
            return true
        }
        return false
    }
}
