/*
 * Extension helpers that turn resource IDs and theme attributes into URIs, colors, dimensions,
 * drawables and styled text, and that check permissions and whether a package is installed. The
 * theme readers share the one-slot TEMP_ARRAY, overwriting it just before each
 * obtainStyledAttributes call and recycling the TypedArray afterwards. Tinting helpers wrap and
 * mutate a drawable so its tint is not shared with other users of the same cached resource.
 */
package com.welmevik.utils

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Html
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

/**
 * Builds an android.resource URI whose authority is the package that owns resID and whose path is
 * the ID in decimal.
 */
fun Resources.getResourceUri(resID: Int): Uri {
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(getResourcePackageName(resID))
        .encodedPath(resID.toString())
        .build()
}

/**
 * Single-slot attribute array reused by every theme reader below; each one sets slot 0 before
 * reading.
 */
private val TEMP_ARRAY = IntArray(1)
@AnyRes
fun Resources.Theme.getResourceIdFromAttr(@AttrRes attr: Int): Int {
    TEMP_ARRAY[0] = attr
    // A null AttributeSet and zero default style mean only the theme is consulted; getResourceId
    // yields 0 when the attribute is unset or is not a reference.
    val a = obtainStyledAttributes(null, TEMP_ARRAY, 0, 0)
    try {
        return a.getResourceId(0, 0)
    } finally {
        a.recycle()
    }
}
@Dimension
fun getDimensionFromAttr(theme: Resources.Theme, @AttrRes attrId: Int): Int {
    TEMP_ARRAY[0] = attrId
    // getDimensionPixelSize rounds to whole pixels, keeping a nonzero size at least one pixel; an
    // unset attribute gives 0.
    val a = theme.obtainStyledAttributes(TEMP_ARRAY)
    val result = a.getDimensionPixelSize(0, 0)
    a.recycle()
    return result
}

@ColorInt
fun Resources.Theme.getColorFromAttr(@AttrRes attr: Int): Int {
    TEMP_ARRAY[0] = attr
    val a = obtainStyledAttributes(null, TEMP_ARRAY, 0, 0)
    try {
        // A missing attribute gives 0, which is fully transparent.
        return a.getColor(0, 0)
    } finally {
        a.recycle()
    }
}

fun Resources.Theme.getDrawableFromAttr(@AttrRes attr: Int): Drawable? {
    TEMP_ARRAY[0] = attr
    val a = obtainStyledAttributes(null, TEMP_ARRAY, 0, 0)
    try {
        return a.getDrawable(0)
    } finally {
        a.recycle()
    }
}

fun Context.isGoogleMapsInstalled(): Boolean {
    return try {
        // The lookup succeeds only if the package exists; the not-found exception is the false
        // path.
        packageManager.getApplicationInfo("com.google.android.apps.maps", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}

fun Context.getColorStateListCompat(@ColorRes id: Int): ColorStateList? {
    return ContextCompat.getColorStateList(this, id)
}


fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable {
    // !! turns a missing drawable into a NullPointerException instead of a null return.
    return ContextCompat.getDrawable(this, id)!!
}

fun Context.getDrawableCompat(@DrawableRes id: Int, @ColorInt tint: Int): Drawable {
    return ContextCompat.getDrawable(this, id)!!.withTint(tint)
}

fun Context.getDrawableCompatWithTintRes(@DrawableRes id: Int, @ColorRes tintRes: Int): Drawable {
    return ContextCompat.getDrawable(this, id)!!.withTint(ContextCompat.getColor(this, tintRes))
}

fun Context.getDrawableCompat(@DrawableRes id: Int, colorStateTint: ColorStateList): Drawable {
    // Below Lollipop the drawable is wrapped through withTint; from Lollipop on it is mutated and
    // tinted in place. Both paths then set SRC_ATOP, which paints the tint only over the
    // drawable's non-transparent pixels.
    val drawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        ContextCompat.getDrawable(this, id)?.withTint(colorStateTint)!!
    } else {
        ContextCompat.getDrawable(this, id)?.apply {
            mutate()
            DrawableCompat.setTintList(this, colorStateTint)
        }!!
    }
    DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP)
    return drawable
}

fun Context.hasPermission(permission:String): Boolean {
    return (ContextCompat.checkSelfPermission(this,
        permission) == PackageManager.PERMISSION_GRANTED)
}

fun Context.hasPermissions(permissions:Array<String>): Boolean {
    // An empty array gives true, since all holds vacuously.
    return permissions.all {
        (ContextCompat.checkSelfPermission(this,
                it) == PackageManager.PERMISSION_GRANTED)
    }
}

fun Drawable.withTint(@ColorInt color: Int): Drawable {
    // wrap makes the drawable tintable on older APIs, and mutate keeps the tint off drawables that
    // share its constant state.
    val tintedDrawable = DrawableCompat.wrap(this).mutate()
    DrawableCompat.setTint(tintedDrawable, color)
    return tintedDrawable
}

fun Drawable.withTint(colorStateTint: ColorStateList): Drawable {
    val tintedDrawable = DrawableCompat.wrap(this).mutate()
    DrawableCompat.setTintList(tintedDrawable, colorStateTint)
    return tintedDrawable
}

@Suppress("DEPRECATION")
fun Context.getHTML(resId: Int): CharSequence {
    val htmlString = getString(resId)
    // The single-argument fromHtml is deprecated, hence the suppression. It parses the string
    // resource's markup into styled text.
    return Html.fromHtml(htmlString)
}

@Suppress("DEPRECATION")
fun Resources.getHTML(resId: Int): CharSequence {
    val htmlString = getString(resId)
    return Html.fromHtml(htmlString)
}

@Suppress("DEPRECATION")
fun Fragment.getHTML(resId: Int): CharSequence {
    val htmlString = getString(resId)
    return Html.fromHtml(htmlString)
}
