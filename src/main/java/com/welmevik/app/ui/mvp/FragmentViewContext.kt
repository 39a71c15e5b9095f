/*
 * Implements ViewContext by delegating to a BaseFragment, so code holding only the context can
 * start activities and reach the executor through that fragment.
 */
package com.welmevik.app.ui.mvp

import android.content.Intent
import com.welmevik.app.BaseActivity
import com.welmevik.app.BaseFragment

open class FragmentViewContext(open val fragment: BaseFragment) : ViewContext {
  /**
   * Re-read on every access; the cast fails if the fragment has no activity or its activity is not
   * a BaseActivity.
   */
  override val activity get() = fragment.activity as BaseActivity
  override val executor get() = fragment.executor
  override val fragmentManager get() = fragment.requireFragmentManager()

  override fun startActivity(intent: Intent) {
    fragment.startActivity(intent)
  }

  override fun startActivityForResult(intent: Intent, requestCode: Int) {
    fragment.startActivityForResult(intent, requestCode)
  }
}
