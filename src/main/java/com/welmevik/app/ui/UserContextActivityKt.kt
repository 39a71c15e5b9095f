/*
 * Returns true only for a UserContextActivity whose secure mode is on.
 */
@file:JvmName("UserContextActivityKt")

package com.welmevik.app.ui

import android.content.Context

fun Context.isSecure(): Boolean = (this as? UserContextActivity)?.isSecure ?: false
