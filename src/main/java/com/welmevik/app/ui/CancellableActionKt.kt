/*
 * Runs a CancellableAction behind a long snackbar: it is prepared at once, cancelled when Cancel
 * is tapped, and committed on any other dismissal.
 */
@file:JvmName("CancellableActionKt")

package com.welmevik.app.ui

import android.view.View

import androidx.annotation.StringRes

import com.welmevik.R
import com.google.android.material.snackbar.Snackbar

internal fun executeCancellable(root: View, @StringRes message: Int, action: CancellableAction) {
    action.prepare()

    Snackbar.make(root, message, Snackbar.LENGTH_LONG).setAction(R.string.cancel) { action.cancel() }
            .setCallback(object: Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar?, event: Int) {
                    // A Cancel tap dismisses with DISMISS_EVENT_ACTION, so commit is skipped for
                    // that dismissal.
                    if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                        action.commit()
                    }
                }
            })
            .show()

}
