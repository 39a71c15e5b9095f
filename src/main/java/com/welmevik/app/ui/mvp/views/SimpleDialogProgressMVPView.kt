/*
 * Shows and hides progress dialogs by tag and tracks them in the dialogs map, using the fragment
 * manager for dialogs that are not in the map.
 */
package com.welmevik.app.ui.mvp.views

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

import com.welmevik.app.ui.mvp.ContextMVPView
import com.avast.android.dialogs.fragment.ProgressDialogFragment

/**
 * Shows progress dialogs through the view's fragment manager and keeps them by tag
 */
interface SimpleDialogProgressMVPView : DialogProgressMVPView, ContextMVPView {
    /** Progress dialogs currently shown, keyed by tag */
    val dialogs: MutableMap<String, DialogFragment>

    /**
     * A tracked dialog is removed and dismissed at once; an untracked one is looked up by tag on
     * the executor instead.
     */
    override fun hideProgress(tag: String) {
        dialogs[tag]
                ?. run {
                    dialogs.remove(tag)
                    dismiss()
                } ?: viewContext.executor.execute {
                    ((viewContext.fragmentManager
                            .findFragmentByTag(tag)) as? DialogFragment)
                            ?.dismiss()
                }
    }

    override fun showProgress(tag: String, @StringRes text: Int) {
        // Showing the same tag twice still yields one dialog.
        if (dialogs.containsKey(tag)) return
        val fM = viewContext.fragmentManager
        ((fM.findFragmentByTag(tag)) as? DialogFragment)
                ?.run {
                    dialogs[tag] = this
                    return
                }
        dialogs[tag] = ProgressDialogFragment.createBuilder(viewContext.activity, fM)
                .setMessage(text)
                .setCancelable(false)
                .setTag(tag)
                .show()
    }
}
