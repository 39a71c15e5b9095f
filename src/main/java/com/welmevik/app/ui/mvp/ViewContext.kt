/*
 * Supplies views with their host activity, fragment manager and an executor, and lets them start
 * activities, optionally for a result.
 */
package com.welmevik.app.ui.mvp

import android.content.Intent

import androidx.fragment.app.FragmentManager

import com.welmevik.app.BaseActivity

import java.util.concurrent.Executor

interface ViewContext {
    val activity: BaseActivity
    val fragmentManager: FragmentManager
    val executor: Executor

    fun startActivity(intent: Intent)

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
