/*
 * Shows one user row and keeps it in step with that user's UPDATED events while the row is on
 * screen. setUser swaps the bound user and subscribes only if the row is already attached.
 * Otherwise onViewAttachedToWindow renders the row and subscribes, and onViewDetachedFromWindow
 * unsubscribes and cancels the avatar. updateView draws the name, the optional status, the avatar
 * and the selection state.
 */
package com.welmevik.app.ui.contacts.select

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.isAttachedToWindowCompat
import com.welmevik.layouts.ContactsListFriendLayout
import com.welmevik.utils.UserNameFormatter

class AttachContactsViewHolder(parent: ViewGroup) :
    ContactsListFriendLayout(parent), View.OnClickListener,
    View.OnAttachStateChangeListener {

    private var userModel: UserModel? = null
    private var displayStatus = false
    private val userNameFormatter = UserNameFormatter(parent.context)
    private var isEnabled = true
    var onItemClick: ((UserModel, Int) -> Unit)? = null

    /**
     * Re-renders the row from the event's target user whenever that user reports an update.
     */
    private val userModelListener: EventListener<UserModel, UserModel.Events> =
        object : EventListener<UserModel, UserModel.Events> {
            override fun onEvent(target: UserModel, event: UserModel.Events) {
                updateView(target)
            }
        }

    init {
        contactsListFriendOpenProfile.setOnClickListener(this)
        root.addOnAttachStateChangeListener(this)
        root.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Nothing is reported while no user is bound.
        userModel?.also { onItemClick?.invoke(it, adapterPosition) }
    }

    private var isSelected: Boolean = false

    fun setUser(
        user: UserModel,
        isSelected: Boolean = false,
        isEnabled: Boolean = true
    ) {

        // The previous user is unsubscribed first so that a recycled row does not keep redrawing
        // for a user it no longer shows.
        userModel?.removeListener(UserModel.Events.UPDATED, userModelListener)
        userModel = user
        this.isEnabled = isEnabled
        this.isSelected = isSelected

        if (root.isAttachedToWindowCompat) {
            updateView(user)
            user.addListener(UserModel.Events.UPDATED, userModelListener)
        }
    }

    private fun updateView(user: UserModel) {

        line1.text = userNameFormatter.formatSortBold(user)

        val status = user.status

        // The name is centered vertically only when no status line is shown
        var line1CenterVerticalVisibility = if (status != null && status.isNotBlank() && displayStatus) {
            line2.visibility = View.VISIBLE
            line2.text = status
            0
        } else {
            line2.visibility = View.GONE
            RelativeLayout.TRUE
        }

        (line1.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.CENTER_VERTICAL,
            line1CenterVerticalVisibility)

        avatar.setUserModel(user)
        // The selection drives both the root's activated state and the flip view.
        root.isActivated = isSelected
        flipView.flipSilently(isSelected)
    }

    override fun onViewAttachedToWindow(v: View) {
        userModel?.also { user ->
            updateView(user)
            user.addListener(UserModel.Events.UPDATED, userModelListener)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        userModel?.also { user ->
            user.removeListener(UserModel.Events.UPDATED, userModelListener)
        }
        avatar.cancel()
    }
}
