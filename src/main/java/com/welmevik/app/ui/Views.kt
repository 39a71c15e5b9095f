/*
 * Stateless extension helpers for Android views: they replace edit text without losing the
 * selection, format HTML, percentages and file sizes, walk the direct children of groups, menus
 * and tab layouts, and read widget internals by reflection.
 */
package com.welmevik.app.ui

import android.os.Build
import android.text.Html
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.lannetia.ui.widget.AutoResizeEditText
import java.util.Locale

/**
 * The selection is read before setText resets it, then clamped to the new length; for example,
 * selection 5..8 with new text of length 6 becomes 5..6.
 */
fun AutoResizeEditText.setTextKeepSelection(text: CharSequence) {
    val start = Math.min(selectionStart, text.length)
    val end = Math.min(selectionEnd, text.length)
    setText(text)
    setSelection(start, end)
}
fun EditText.setTextKeepSelection(text: CharSequence) {
    val start = Math.min(selectionStart, text.length)
    val end = Math.min(selectionEnd, text.length)
    setText(text)
    setSelection(start, end)
}
fun TextView.setHTML(id: Int) {
    text = Html.fromHtml(context.getString(id))
}
fun TextView.setHTML(text: String) {
    this.text = Html.fromHtml(text)
}
/**
 * Null clears all input filters; otherwise a single LengthFilter replaces any filters set before.
 */
fun TextView.setMaxLength(maxLength:Int?){
    if (maxLength!=null) filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    else filters = emptyArray<InputFilter>()
}
/**
 * The division is done in Float, so 1 of 3 gives 33.33, shown as "33%"; a zero total yields
 * Infinity or NaN rather than throwing.
 */
fun TextView.setPercent(current: Int, total: Int) {
    text = "${Math.round(current.toFloat()/total*100)}%"
}
fun TextView.setPercent(current: Long, total: Long) {
    text = "${Math.round(current.toFloat()/total*100)}%"
}
/**
 * The size is rounded up to hundredths: 1,500,000 / 10485.76 ≈ 143.05, ceiled to 144, then divided
 * by 100 gives "1.44 Mb"; Locale.US forces a dot as the decimal separator.
 */
fun TextView.setFileSize(bytes: Long) {
    var result = Math.ceil(bytes.toDouble()/10485.76)/100
    text = String.format(Locale.US, "%.2f Mb", result)
}

/**
 * Only direct children are visited, in index order; nested groups are not entered.
 */
inline fun ViewGroup.forEachChild(body: (View) -> Unit) {
    for (i in 0 until this.childCount) {
        body(this.getChildAt(i))
    }
}
inline fun ViewGroup.findView(predicate: (View) -> Boolean): View? {
    for (i in 0 until this.childCount) {
        val view = this.getChildAt(i)
        if (predicate(view)) {
            return view
        }
    }
    return null
}
/**
 * Each side defaults to its current padding, so modifyPadding(top = 0) changes only the top.
 */
fun View.modifyPadding(left: Int = this.paddingLeft, top:Int = this.paddingTop, right:Int = this.paddingRight, bottom:Int = this.paddingBottom) {
    setPadding(left,top,right,bottom)
}

/**
 * Sets this view, then every descendant depth-first.
 */
fun View.setEnabledRecursive(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup)
        for (i in 0 until childCount)
            getChildAt(i).setEnabledRecursive(enabled)
}

fun Snackbar.setOnDismissListener(body: (Int) -> Unit) = this.setCallback(object : Snackbar.Callback() {
    override fun onDismissed(snackbar: Snackbar?, event: Int) {
        body(event)
    }
})

// Reads the adapter's hidden list of expanded groups via reflection
inline fun ExpandableListView.hasNoExpanded(): Boolean {
    val adapter = this.adapter
    try {
        val method = adapter.javaClass.getDeclaredMethod("getExpandedGroupMetadataList")
        method.isAccessible = true
        val result = method.invoke(adapter)
        return (result as List<*>).isEmpty()

    } catch (e: Exception) {
        // Any reflection failure, such as a missing method or a non-List result, gives false, as
        // if a group were expanded.
        return false
    }
}

inline fun Menu.forEach(body: (MenuItem) -> Unit) {
    for (i in 0 until this.size()) {
        body(this.getItem(i))
    }
}

/**
 * Null tabs are skipped; the first matching tab in index order is returned, else null.
 */
inline fun TabLayout.findTab(predicate: (TabLayout.Tab)->Boolean): TabLayout.Tab? {
    for (i in 0 until this.tabCount)
        this.getTabAt(i)?.let { if (predicate(it)) return it }
    return null
}
fun GridView.getColumnWidthCompat(): Int {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        // getColumnWidth() is not available before API 16, read the private field instead
        val field = GridView::class.java.getDeclaredField("mColumnWidth")
        field.isAccessible = true
        val result = field.get(this) as Int
        field.isAccessible = false;
        return result;
    } else {
        return columnWidth
    }
}
