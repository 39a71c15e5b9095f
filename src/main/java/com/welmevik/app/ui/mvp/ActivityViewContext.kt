package com.welmevik.app.ui.mvp

import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.welmevik.app.BaseActivity
import java.util.concurrent.Executor

/**
 * The ViewContext of an activity: its fragment manager, its pausing executor and its starts.
 */
open class ActivityViewContext(override val activity: BaseActivity) : ViewContext {
  override val fragmentManager: FragmentManager get() = activity.supportFragmentManager
  override val executor: Executor get() = activity.executor

  override fun startActivity(intent: Intent) {
    activity.startActivity(intent)
  }

  override fun startActivityForResult(intent: Intent, requestCode: Int) {
    activity.startActivityForResult(intent, requestCode)
  }
}
