/*
 * Extends the library SimpleDialogFragment so callers can reach its positive, negative and neutral
 * buttons. onCreateView looks up both the side-by-side and the stacked button rows in the parent's
 * inflated layout, and each button property picks the row currently shown, so the properties work
 * only after onCreateView has run.
 */
package com.welmevik.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.welmevik.R
import com.avast.android.dialogs.fragment.SimpleDialogFragment

open class BaseSimpleDialogFragment : SimpleDialogFragment() {

    private lateinit var vPositiveButton: Button
    private lateinit var vNegativeButton: Button
    private lateinit var vNeutralButton: Button
    private lateinit var vPositiveButtonStacked: Button
    private lateinit var vNegativeButtonStacked: Button
    private lateinit var vNeutralButtonStacked: Button
    private lateinit var vButtonsDefault: View
    private lateinit var vButtonsStacked: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The non-null assertion throws if the parent returns no view; run makes findViewById
        // resolve against that view.
        super.onCreateView(inflater, container, savedInstanceState)!!.run {
            vPositiveButton = findViewById(R.id.sdl_button_positive) as Button
            vNegativeButton = findViewById(R.id.sdl_button_negative) as Button
            vNeutralButton = findViewById(R.id.sdl_button_neutral) as Button
            vPositiveButtonStacked = findViewById(R.id.sdl_button_positive_stacked) as Button
            vNegativeButtonStacked = findViewById(R.id.sdl_button_negative_stacked) as Button
            vNeutralButtonStacked = findViewById(R.id.sdl_button_neutral_stacked) as Button
            vButtonsDefault = findViewById(R.id.sdl_buttons_default)
            vButtonsStacked = findViewById(R.id.sdl_buttons_stacked)
            return this
        }
    }

    val positiveButton get() = if (isStackedButton()) vPositiveButtonStacked else vPositiveButton
    val negativeButton get() = if (isStackedButton()) vNegativeButtonStacked else vNegativeButton
    val neutralButton get() = if (isStackedButton()) vNeutralButtonStacked else vNeutralButton

    /**
     * The buttons count as stacked only when the default row is GONE and the stacked row is
     * VISIBLE; any other combination, such as both visible, picks the default buttons.
     */
    fun isStackedButton(): Boolean = vButtonsDefault.visibility == View.GONE && vButtonsStacked.visibility == View.VISIBLE
}
