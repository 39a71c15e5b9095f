/*
 * Contract for every menu row: a stable id and a hook run at bind time.
 */
package com.welmevik.app.ui.menu

import android.view.View

interface ContextMenuItem {
    val id: Long

    fun onBind(root: View)
}
