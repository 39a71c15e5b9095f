/*
 * Accepts a user only when RealUserFilter accepts it and its id is not in excludeMembers.
 */
package com.welmevik.app.ui.contacts.list

import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.create.RealUserFilter

class ExcludeFilter(private val excludeMembers: LongArray) : RealUserFilter() {
    override fun invoke(model: UserModel): Boolean {
        return super.invoke(model) && !excludeMembers.contains(model.id)
    }
}
