/*
 * Lets an implementing view follow one user: it keeps a user id and its UserModel, moves its
 * UPDATED listener whenever the model instance changes, and forwards each model update to
 * onUserModelUpdate. updateUserId and resetUserModel drive the changes.
 */
package com.welmevik.app.ui.profile

import com.welmevik.app.Executors
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.UserModel

interface UserModelHolder : EventListener<UserModel, UserModel.Events>
{
    var userModel: UserModel?
    var userId: Long

    override fun onEvent(target: UserModel, event: UserModel.Events)
    {
        onUserModelUpdate(target)
    }

    fun onUserModelInstanceChanges(userModel: UserModel?)
    {
        this.userModel?.removeListener(UserModel.Events.UPDATED, this)
        this.userModel = userModel
        userModel?.addListener(UserModel.Events.UPDATED, this)
    }

    fun onUserModelUpdate(userModel: UserModel?)

    fun updateUserId(model: AnyAppModel, userId: Long)
    {
        if (this.userId == userId)
            return
        this.userId = userId

        var directUserModel: UserModel? = null

        // Ids of zero or below, as set by resetUserModel, skip the lookup and leave a null model.
        if (userId > 0)
        {
            val userModelHolder = model.storage.users
            directUserModel = userModelHolder[userId]
            if (directUserModel == null)
            {
                userModelHolder.request(userId).then(Executors.UI) {
                    // The id may have changed while the request ran; a response for an older id is
                    // dropped.
                    if (this@UserModelHolder.userId == result.id)
                    {
                        dispatchNewUser(result)
                    }
                }
            }
        }

        // Runs even while the model is loading, clearing the previous user until the request
        // answers.
        dispatchNewUser(directUserModel)
    }

    private fun dispatchNewUser(userModel: UserModel?)
    {
        // Same instance means no listener swap and no update call.
        if (this.userModel != userModel)
        {
            onUserModelInstanceChanges(userModel)
            onUserModelUpdate(userModel)
        }
    }

    fun resetUserModel()
    {
        this.userId = 0

        dispatchNewUser(null)
    }
}
