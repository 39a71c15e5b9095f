/*
 * Turns the result callback of startActivityForResult into a promise. A start overload creates a
 * pending completion, after first cancelling any earlier one, so at most one request is pending in
 * tcs. The host must forward onActivityResult here, and a matching call settles the completion and
 * clears it.
 */
package com.welmevik.app.ui

import android.app.Activity
import android.content.Intent
import com.welmevik.app.ui.mvp.ViewContext
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import java.util.concurrent.CancellationException

class SimpleActivityResult<T>(val requestCode: Int, private val parse: (Intent?) -> T) {
    private var tcs: Completion<T>? = null

    /**
     * Returns true only when a request is pending and its code matches, so the host can stop
     * dispatching. For example, request code 7 with RESULT_OK resolves with parse(data).
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val tcs = this.tcs
        if (tcs != null && requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // If parse throws, the exception rejects the promise instead of propagating.
                    tcs.setResult(parse(data))
                } catch (e: Exception) {
                    tcs.setError(e)
                }

            } else if (resultCode == Activity.RESULT_CANCELED)
                // A cancelled result becomes a CancellationException, and any other code becomes a
                // RuntimeException.
                tcs.setError(CancellationException())
            else
                tcs.setError(RuntimeException("Unexpected result code $resultCode"))

            this.tcs = null
            return true
        }
        return false
    }

    fun start(activity: ViewContext, intent: Intent): Promise<T> {
        tcs?.setError(CancellationException())

        val tcs = Promise.create<T>()
        try {
            activity.startActivityForResult(intent, requestCode)
            // The completion is stored only after the launch succeeds, so a failed launch leaves
            // nothing pending.
            this.tcs = tcs
        } catch (e: Exception) {
            tcs.setError(e)
            this.tcs = null
        }

        return tcs.promise
    }

    /**
     * Creates the pending completion without launching anything, so the caller starts the activity
     * itself.
     */
    fun start(): Promise<T> {
        tcs?.setError(CancellationException())

        val tcs = Promise.create<T>()
        this.tcs = tcs
        return tcs.promise
    }

    /**
     * The body receives this as both receiver and argument. If the body throws, the promise from
     * start is rejected and cleared.
     */
    fun start(body: SimpleActivityResult<T>.(SimpleActivityResult<T>) -> Unit): Promise<T> {
        val result = start()
        try {
            body(this)
        } catch (e: Exception) {
            tcs?.setError(e)
            tcs = null
        }
        return result
    }

    fun cancel() {
        tcs?.setError(CancellationException())
        tcs = null
    }
}
