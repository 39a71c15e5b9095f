/*
 * An Android Binder that simply carries one read-only value of type T.
 */
package com.welmevik.utils

import android.os.Binder

class ValueBinder<out T>(val value: T) : Binder()
