/*
 * Looks up a stored user profile by ixdetecId through an Env's database managers.
 * ItemClickProfileOpener treats a null result as no stored profile.
 */
package com.welmevik.app.ui.chat.messages

import com.ixdetec.dao.UserProfileVo
import com.welmevik.app.Env

class UserProfileByIxdeTecIdQuery(private val ixdetecId: String) : (Env) -> UserProfileVo? {
	override fun invoke(it: Env): UserProfileVo? {
		return it.database.managers.userProfiles.getUserProfileByIxdeTecId(ixdetecId)
	}
}
