/*
 * A ViewContext whose activity is a UserContextActivity and which also supplies an AnyAppModel.
 */
package com.welmevik.app.ui.mvp

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.UserContextActivity

interface ModelViewContext : ViewContext {
  override val activity: UserContextActivity
  val model: AnyAppModel
}
