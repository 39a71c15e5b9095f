/*
 * Result callback for the email chooser that ignores the returned intent.
 */
package com.welmevik.app.ui.contacts.inviter

import android.content.Intent

internal object EmailResultHandler: (Intent?) -> Unit {
    override fun invoke(data: Intent?) { }
}
