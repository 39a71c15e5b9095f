/*
 * Holds view and fragment helpers that adjust layout, route results and set listeners. Margins
 * pass from the View extension, which casts its layoutParams, to the MarginLayoutParams extension,
 * which scales dp by display density. Result routing reads the MVP view's viewContext and attaches
 * a target fragment only when that context is a FragmentViewContext.
 */
@file:JvmName("UtilsKt")

package com.welmevik.app.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.welmevik.R
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.app.ui.mvp.ContextMVPView
import com.welmevik.app.ui.mvp.FragmentViewContext
import com.welmevik.utils.getDrawableFromAttr
import com.avast.android.dialogs.core.BaseDialogBuilder

fun View.setMargin(left: Float = Float.MIN_VALUE, top: Float = Float.MIN_VALUE, right: Float = Float.MIN_VALUE, bottom: Float = Float.MIN_VALUE) {
	// The cast throws ClassCastException when the params lack margin support, and nothing here
	// requests a layout after the change.
	val params = layoutParams as ViewGroup.MarginLayoutParams

	params.setMargin(context, left, top, right, bottom)
}

// Float.MIN_VALUE keeps the current margin; other values are in dp
fun ViewGroup.MarginLayoutParams.setMargin(context: Context, left: Float = Float.MIN_VALUE, top: Float = Float.MIN_VALUE, right: Float = Float.MIN_VALUE, bottom: Float = Float.MIN_VALUE) {
	// With density 2.0, left = 8.3f becomes 16.6 and toInt truncates it to 16 px.
	val density = context.resources.displayMetrics.density

	setMargins(
			if (left == Float.MIN_VALUE) leftMargin else (left * density).toInt(),
			if (top == Float.MIN_VALUE) topMargin else (top * density).toInt(),
			if (right == Float.MIN_VALUE) rightMargin else (right * density).toInt(),
			if (bottom == Float.MIN_VALUE) bottomMargin else (bottom * density).toInt()
	)
}

/**
 * The search checks the fragment itself, then its target fragment, then its activity, and returns
 * the first one that is a T, or null; reified T lets these is-checks run at runtime.
 */
inline fun <reified T : Any> Fragment.getCallback(): T? {
	var callback: Any? = this

	val targetFragment = targetFragment
	if (callback !is T) {
		callback = if (targetFragment is T) targetFragment else activity
		if (callback !is T) callback = null
	}
	return callback as T?
}

fun <T : BaseDialogBuilder<T>> T.setTargetMVPView(target: ContextMVPView, requestCode: Int): T {
	val viewContext = target.viewContext
	// Only a fragment-backed view becomes the target; any other view sets just the request code.
	if (viewContext is FragmentViewContext) {
		setTargetFragment(viewContext.fragment, requestCode)
	} else {
		setRequestCode(requestCode)
	}
	return this
}

/**
 * The where clause makes the compiler require an OnItemClickListener target, though only its
 * viewContext is read.
 */
fun <T> SimpleContextMenuFragment.setTargetMVPView(target: T, requestCode: Int): SimpleContextMenuFragment where T : ContextMVPView, T : SimpleContextMenuFragment.OnItemClickListener {
	val viewContext = target.viewContext
	if (viewContext is FragmentViewContext) {
		setTargetFragment(viewContext.fragment, requestCode)
	} else {
		setTargetFragment(null, requestCode)
	}
	return this
}

fun createRippleForegroundDrawable(context: Context): android.graphics.drawable.StateListDrawable {
	val drawable = android.graphics.drawable.StateListDrawable()
	// StateListDrawable uses the first matching entry, so the activated state must come before the
	// empty set, which matches every state.
	drawable.addState(intArrayOf(android.R.attr.state_activated), context.theme.getDrawableFromAttr(R.attr.selectableItemBackground))
	drawable.addState(intArrayOf(), android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
	return drawable
}

fun View.setOnLongClickListenerCompat(listener: View.OnLongClickListener?) {
	setOnLongClickListener(listener)
	// setOnLongClickListener leaves the view long-clickable, so passing null also turns the flag
	// off.
	if (listener == null) {
		isLongClickable = false
	}
}

fun View.setOnClickListenerCompat(listener: View.OnClickListener?) {
	setOnClickListener(listener)
	if (listener == null) {
		isClickable = false
	}
}

val View.isAttachedToWindowCompat: Boolean
	get() = ViewCompat.isAttachedToWindow(this)
