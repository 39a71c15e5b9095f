/*
 * A view that also exposes a ViewContext to whoever holds it.
 */
package com.welmevik.app.ui.mvp

interface ContextMVPView : MVPView {
  val viewContext: ViewContext
}
