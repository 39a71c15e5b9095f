/*
 * Accepts only users that pass the parent real-user filter and whose id is in membersIds.
 */
package com.welmevik.app.ui.contacts.list

import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.create.RealUserFilter

class MemberGroupFilter(private val membersIds: LongArray) : RealUserFilter() {
    override fun invoke(u: UserModel): Boolean {
        return super.invoke(u) && membersIds.contains(u.id)
    }
}
