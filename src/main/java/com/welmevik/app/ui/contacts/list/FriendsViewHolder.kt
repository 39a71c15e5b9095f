/*
 * Binds a friend row: name, optional status line, new-friend marker, avatar, selection flip and
 * enabled state. While the row is attached to a window, the holder listens for UPDATED events on
 * its bound UserModel and redraws the row on each one. It stops listening when the row is
 * detached. setUser detaches the listener from the previous model before it swaps models. If the
 * row is not yet attached, drawing and subscribing wait for onViewAttachedToWindow. Selection and
 * enabled state are read from the optional SelectionHelper each time the row redraws.
 */
package com.welmevik.app.ui.contacts.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.welmevik.R
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.isAttachedToWindowCompat
import com.welmevik.app.ui.list.SelectionHelper
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.app.ui.setMargin
import com.welmevik.layouts.ContactsListFriendLayout
import com.welmevik.utils.UserNameFormatter

open class FriendsViewHolder : ContactsListFriendLayout, View.OnClickListener, View.OnAttachStateChangeListener {

    protected var userModel: UserModel? = null
    /**
     * Kept as a single instance so that the exact listener added to a model can later be removed
     * from it.
     */
    private val userModelListener = EventListener<UserModel, UserModel.Events> { entity, _ ->
        updateView(entity)
    }
    private var isSelected = false
    private var isEnabled = true

    private val userNameFormatter: UserNameFormatter

    var displayNewFriendMarker = false

    var displayStatus = false

    var selectionHelper: SelectionHelper<UserModel, com.welmevik.app.ui.chat.calls.FriendsAdapter>? = null

    /**
     * With no bound user or no helper, the row counts as unselected.
     */
    private fun isSelected(): Boolean =
            userModel?.let { selectionHelper?.isSelected(it) } ?: false

    // Without a selection helper every user can be selected; without a user nothing is enabled
    private fun isEnabled(): Boolean =
            userModel?.let { selectionHelper?.isCanBeSelected(it) ?: true } ?: false


    constructor(inflater: LayoutInflater, root: ViewGroup) : super(inflater, root, false) {
        contactsListFriendOpenProfile.setOnClickListener(this)
        this.root.addOnAttachStateChangeListener(this)
        userNameFormatter = UserNameFormatter(root.context)
    }

    constructor(parent: ViewGroup) : super(parent) {
        contactsListFriendOpenProfile.setOnClickListener(this)
        root.addOnAttachStateChangeListener(this)
        userNameFormatter = UserNameFormatter(parent.context)
    }

    fun setUser(user: UserModel) {
        userModel?.let {
            it.removeListener(UserModel.Events.UPDATED, userModelListener)
        }
        userModel = user
        // Subscribing only while attached pairs with the removal in onViewDetachedFromWindow, so a
        // detached row does not keep a listener on the model.
        if (root.isAttachedToWindowCompat) {
            updateView(user)
            user.addListener(UserModel.Events.UPDATED, userModelListener)
        }
    }

    fun updateView(user: UserModel) {
        line1.text = userNameFormatter.formatSortBold(user)

        val status = user.status

        val centerVertical: Int

        // The status line is shown only when it is enabled and the status is non-null and
        // non-blank.
        if (displayStatus && status != null && status.isNotBlank()) {
            line2.visibility = View.VISIBLE
            line2.text = status
            centerVertical = 0
        } else {
            line2.visibility = View.GONE
            // RelativeLayout treats -1 as TRUE and 0 as removing the rule, so line1 is centred
            // only when line2 is hidden.
            centerVertical = -1
        }
        (line1.layoutParams as? RelativeLayout.LayoutParams)?.let {
            it.addRule(RelativeLayout.CENTER_VERTICAL, centerVertical)
        }

        if (displayNewFriendMarker && user.isNew) {
            unreadMarker.visibility = View.VISIBLE
            // The wider left margin leaves room for the visible marker.
            flipView.setMargin(left = 20f)
        } else {
            unreadMarker.visibility = View.GONE
            flipView.setMargin(left = 6f)
        }

        avatar.setUserModel(user)
        // State here comes from the selection helper, so a redraw replaces values set through
        // setIsSelected or setIsEnabled.
        root.isActivated = isSelected()
        flipView.flipSilently(isSelected())
        updateIsEnabled(isEnabled())
    }

    fun setIsEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        updateIsEnabled(isEnabled)
    }

    fun setIsSelected(isSelected: Boolean) {
        this.isSelected = isSelected
        root.isActivated = isSelected
        flipView.flip(isSelected)
    }

    private fun updateIsEnabled(isEnabled: Boolean) {
        val userModel = this.userModel
        // The name is also shown disabled for a blocked user, even when the row itself is enabled.
        line1.isEnabled = isEnabled && userModel != null && !userModel.isBlocked
        line2.isEnabled = isEnabled
        avatar.isEnabled = isEnabled
        avatar.alpha = if (isEnabled) 1f else 0.5f
        root.isEnabled = isEnabled
    }

    override fun onClick(v: View) {
        val userModel = this.userModel
        // Only the open-profile control is handled here, and only when a user is bound.
        if (v.id == R.id.contacts_list_friend_open_profile && userModel != null) {
            v.context.startActivity(FriendProfileActivity.newIntent(v.context, userModel.id))
        }
    }

    /**
     * The model may have changed while the row was detached, so the row is redrawn before the
     * holder listens again.
     */
    override fun onViewAttachedToWindow(v: View) {
        userModel?.let {
            updateView(it)
            it.addListener(UserModel.Events.UPDATED, userModelListener)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        userModel?.removeListener(UserModel.Events.UPDATED, userModelListener)
        avatar.cancel()
    }
}
