/*
 * Singleton factory that builds a new TypingPresenter on every call.
 */
package com.welmevik.app.ui.chat.messages

object TypingPresenterFactory : () -> TypingPresenter {
	override fun invoke(): TypingPresenter {
		return TypingPresenter()
	}
}
