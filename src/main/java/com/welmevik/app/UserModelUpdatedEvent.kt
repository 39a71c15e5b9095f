/*
 * Data class wrapping a UserModel; its Identifiable id is read from the model each time it is
 * accessed.
 */
package com.welmevik.app

import com.welmevik.app.model.user.UserModel
import com.welmevik.app.utils.Identifiable

data class UserModelUpdatedEvent(val model: UserModel): Identifiable {
    override val id get() = this.model.id
}
