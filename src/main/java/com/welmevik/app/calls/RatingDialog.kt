package com.welmevik.app.calls

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RatingBar
import com.welmevik.R
import com.avast.android.dialogs.core.BaseDialogFragment

/**
 * Asks for the quality of the call that just ended, as one to five stars. The answer goes to the
 * target fragment (or the activity) as an OnRatingChangeListener: the stars on OK, and
 * DISMISSED (0, CallFeedbackHelper.DISMISS_DIALOG) when the user cancels or dismisses the dialog, so the
 * feedback is still sent, only without a rating.
 */
class RatingDialog : BaseDialogFragment() {

    interface OnRatingChangeListener {
        /**
         * Return true to close the dialog.
         */
        fun onRatingChanged(requestCode: Int, rating: Int): Boolean
    }

    private var ratingBar: RatingBar? = null

    override fun build(builder: Builder): Builder {
        val context = requireContext()
        val bar = RatingBar(context).apply {
            numStars = MAX_RATING
            stepSize = 1f
            rating = 0f
        }
        ratingBar = bar
        val frame = FrameLayout(context).apply {
            addView(bar, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL
            ))
        }
        builder.setTitle(R.string.call_feedback_title)
        builder.setView(frame)
        builder.setPositiveButton(R.string.ok, View.OnClickListener {
            val rating = bar.rating.toInt()
            if (notifyListeners(rating)) {
                dismiss()
            }
        })
        builder.setNegativeButton(R.string.cancel, View.OnClickListener {
            notifyListeners(DISMISSED)
            dismiss()
        })
        return builder
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        notifyListeners(DISMISSED)
    }

    /**
     * True when no listener asked to keep the dialog open.
     */
    private fun notifyListeners(rating: Int): Boolean {
        var close = true
        for (listener in getDialogListeners(OnRatingChangeListener::class.java)) {
            if (!listener.onRatingChanged(requestCode, rating)) {
                close = false
            }
        }
        return close
    }

    companion object {
        const val MAX_RATING = 5

        /**
         * The rating given for a dismissed dialog; the same value as CallFeedbackHelper.DISMISS_DIALOG.
         */
        const val DISMISSED = 0
    }
}
