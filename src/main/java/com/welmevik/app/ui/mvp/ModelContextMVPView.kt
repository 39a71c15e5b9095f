/*
 * A context-bearing view whose context is narrowed to a ModelViewContext.
 */
package com.welmevik.app.ui.mvp

interface ModelContextMVPView : ContextMVPView {
  override val viewContext: ModelViewContext
}
