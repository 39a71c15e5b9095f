package com.welmevik.app.ui.mvp

import com.welmevik.app.ui.UserContextActivity

/**
 * Narrows the activity to UserContextActivity so model can read its model.
 */
class ModelActivityViewContext(override val activity: UserContextActivity) : ActivityViewContext(activity), ModelViewContext {
  override val model get() = activity.model
}
