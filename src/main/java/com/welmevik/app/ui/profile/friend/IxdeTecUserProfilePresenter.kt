/*
 * Profile presenter for another user that moves them between user lists (contacts, deleted,
 * blocked) or unblocks them. Each action runs inside model.promise on the userId held by the base
 * presenter. Only removal reports back, telling the view the user was deleted.
 */
package com.welmevik.app.ui.profile.friend

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.mvp.thenView
import com.welmevik.app.ui.profile.DeletableUserProfileMVPView
import com.welmevik.app.ui.profile.UserProfilePresenter
import com.zentemex.ixdetec.proto2.PBUserListId

class IxdeTecUserProfilePresenter(private val model: AnyAppModel) : UserProfilePresenter<DeletableUserProfileMVPView>(model) {

    fun addUser() {
        model.promise {
            it.managers.userLists.assignUserToListAndSync(userId, PBUserListId.Contacts)
        }
    }

    fun removeUser() {
        model.promise {
            it.managers.userLists.assignUserToListAndSync(userId, PBUserListId.Deleted)
        }.thenView(viewState) {
            it.onUserDeleted()
        }
    }

    fun blockUser() {
        val userModel = this.userModel
        // Nothing is queued when no user model is loaded or the user is already blocked.
        if (userModel != null && !userModel.isBlocked) {
            model.promise {
                it.managers.userLists.assignUserToListAndSync(userId, PBUserListId.Blocked)
            }
        }
    }

    fun unblockUser() {
        model.promise {
            // Unblocking uses its own call instead of assigning a list.
            it.managers.userLists.unblockUser(userId)
        }
    }
}
