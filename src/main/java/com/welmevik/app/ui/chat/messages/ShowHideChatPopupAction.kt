package com.welmevik.app.ui.chat.messages

import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.chat.hidden.HideChatPasswordDialog

/**
 * true means hide and needs a password first; false shows the chat at once.
 */
class ShowHideChatPopupAction(val fragment: MessagesListFragment, val chatModel: ChatModel) : (Boolean) -> Unit {
	override fun invoke(it: Boolean) {
		if (it) {
			// User chọn ẩn,thì cần nhập mật khẩu trước.
			val dialog = HideChatPasswordDialog()
			// The target fragment lets the dialog return the password to this fragment.
			dialog.setTargetFragment(fragment, 0)
			dialog.show(fragment.requireFragmentManager(), null)
		} else {
			// User chọn 'Hiển thị', thì khỏi cần nhập pass
			// => Hiển thị luôn.
			fragment.model.promise(DeclassifyChatAction(this))
		}
	}
}
