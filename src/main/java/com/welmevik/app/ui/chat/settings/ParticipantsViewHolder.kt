/*
 * Holds one participant row and sends taps and long presses on the whole row to the optional
 * callbacks, using the user that onBindViewHolder stored. Clicks depend on that bind: reading
 * userModel before it is set throws.
 */
package com.welmevik.app.ui.chat.settings

import android.view.View
import android.view.ViewGroup
import com.welmevik.app.model.user.UserModel
import com.welmevik.layouts.ParticipantsVerAvatarLayout

class ParticipantsViewHolder(
    parent: ViewGroup,
    private val onItemClick: ((UserModel) -> Unit)?,
    private val onItemLongClick: ((UserModel) -> Unit)?
) : ParticipantsVerAvatarLayout(parent), View.OnClickListener, View.OnLongClickListener {

    lateinit var userModel: UserModel

    init {
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(this)
    }

    override fun onLongClick(v: View): Boolean {
        onItemLongClick?.invoke(userModel)
        // The long press is consumed even when no callback was given.
        return true
    }

    override fun onClick(view: View) {
        onItemClick?.invoke(userModel)
    }
}
