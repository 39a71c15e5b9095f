/*
 * Fragment context for a ModelFragment that also exposes its model; the activity cast fails unless
 * the activity is a UserContextActivity.
 */
package com.welmevik.app.ui.mvp

import com.welmevik.app.ModelFragment
import com.welmevik.app.ui.UserContextActivity

class ModelFragmentViewContext(override val fragment: ModelFragment) : FragmentViewContext(fragment), ModelViewContext {
  override val activity get() = fragment.activity as UserContextActivity
  override val model get() = fragment.model
}
