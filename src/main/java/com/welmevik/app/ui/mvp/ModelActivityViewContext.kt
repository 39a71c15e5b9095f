package com.welmevik.app.ui.mvp

import com.welmevik.app.ui.UserContextActivity

/**
 * Narrows the activity to UserContextActivity so getModel can read its model.
 */
class ModelActivityViewContext(private val activity: UserContextActivity) : ActivityViewContext(activity), ModelViewContext {
  override fun getActivity() = activity
  override fun getModel() = getActivity().model
}
