/*
 * Shows a menu as a bottom-sheet dialog that slides up expanded and closes by hiding the sheet.
 * onCreateView inflates the scrollable layout and binds list, title and dialogContent for
 * subclasses to fill. onActivityCreated then finds the sheet and starts it hidden before expanding
 * it. The dialog window inherits the activity's secure flag, and started activities receive that
 * state as an intent extra.
 */
package com.welmevik.app.ui.menu

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.welmevik.R
import com.welmevik.app.ui.isSecure
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannetia.ui.layout.AdapterLinearLayout
import com.lannetia.ui.layout.BetterScrollView

open class ContextMenuFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onActivityCreated; both the key listener and the outside-tap handler read it.
     */
    private lateinit var behavior: BottomSheetBehavior<View>

    protected lateinit var list: AdapterLinearLayout
    protected lateinit var title: TextView
    protected lateinit var dialogContent: LinearLayout

    init {
        setStyle(STYLE_NO_TITLE, R.style.BottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val context = requireActivity()
        // FLAG_SECURE is added only when the host activity is secure, so the dialog matches its
        // host.
        if (context.isSecure() && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        window?.addFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS else 0
        )
        // Back hides the sheet instead of closing the dialog directly; all keys are consumed
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            true
        }
        return dialog
    }

    /**
     * Hides the title view for null or empty text; title is only set after onCreateView has run.
     */
    fun setTitle(value: String?) {
        val isTitleEmpty = value.isNullOrEmpty()
        title.visibility = if (isTitleEmpty) View.GONE else View.VISIBLE
        title.text = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            (inflater.inflate(R.layout.context_menu_selector, container, false) as BetterScrollView).apply {
                list = findViewById<View>(R.id.list) as AdapterLinearLayout
                title = findViewById<View>(R.id.title) as TextView
                dialogContent = findViewById<View>(R.id.dialog_content) as LinearLayout
            }

    override fun startActivity(intent: Intent?) {
        // An extra already present on the intent is kept; otherwise the current activity's secure
        // state is passed on.
        if (intent != null && !intent.hasExtra("com.ixdetec.app.isSecure")) {
            intent.putExtra("com.ixdetec.app.isSecure", requireActivity().isSecure())
        }
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        if (intent != null && !intent.hasExtra("com.ixdetec.app.isSecure")) {
            intent.putExtra("com.ixdetec.app.isSecure", requireActivity().isSecure())
        }
        super.startActivityForResult(intent, requestCode)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val bottomSheet = requireDialog().findViewById<View>(R.id.design_bottom_sheet)!!
        // Starting hidden and posting the change to expanded lets the sheet move up after the view
        // is laid out.
        behavior = BottomSheetBehavior.from(bottomSheet).apply { state = BottomSheetBehavior.STATE_HIDDEN }
        bottomSheet.post { behavior.state = BottomSheetBehavior.STATE_EXPANDED }

        val touchOutsideView = requireDialog().findViewById<View>(R.id.touch_outside)!!
        // Hides the outside view itself, and hides the sheet only while the dialog is cancelable
        // and still showing.
        touchOutsideView.setOnClickListener { view ->
            view.visibility = View.INVISIBLE

            if (isCancelable && requireDialog().isShowing) {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }
}
