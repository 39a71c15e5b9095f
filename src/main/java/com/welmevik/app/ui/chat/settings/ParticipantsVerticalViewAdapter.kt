/*
 * Shows a chat's participants in a RecyclerView list, binding each user's avatar, formatted name
 * and "you"/"admin" marker line into a ParticipantsViewHolder and passing click and long-click
 * callbacks through to it. setData replaces the whole list and redraws every row, and item ids are
 * the user ids. adminId is read only while binding, so changing it shows up only when rows are
 * bound again.
 */
package com.welmevik.app.ui.chat.settings

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.model.user.UserModel
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.dimenInPx
import com.welmevik.utils.joinWithSpannableTo

class ParticipantsVerticalViewAdapter(
    private val onItemClick: ((UserModel) -> Unit)? = null,
    private val onItemLongClick: ((UserModel) -> Unit)? = null
) : RecyclerView.Adapter<ParticipantsViewHolder>() {

    /**
     * Private copy of the rows, so later changes to the list given to setData do not reach the
     * adapter.
     */
    private val list = ArrayList<UserModel>()

    /**
     * A value of 0 matches no user unless some user's id is 0, so until it is set no admin marker
     * appears.
     */
    var adminId: Long = 0
    /**
     * Made on the first bind from that row's context and reused for every later row.
     */
    private var userNameFormatter: UserNameFormatter? = null

    init {
        // The user ids from getItemId must be unique in the list for stable ids to work.
        setHasStableIds(true)
    }

    fun setData(src: List<UserModel>) {
        list.clear()
        list.addAll(src)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        return list[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantsViewHolder {
        return ParticipantsViewHolder(parent, onItemClick, onItemLongClick)
    }

    override fun onBindViewHolder(holder: ParticipantsViewHolder, position: Int) {
        val userModel = list[position]
        holder.userModel = userModel
        holder.userAvatar.setUserModel(userModel)

        val ctx = holder.root.context

        // Elvis with also: create and cache on the first call, reuse afterwards.
        val formatter =
            userNameFormatter ?: UserNameFormatter(ctx).also { userNameFormatter = it }

        holder.userName.text = formatter.format(userModel)

        // Markers shown next to the name: "you" and "admin"
        val statusItems = sequence {
            if (userModel.isMe) {
                yield(ctx.getText(R.string.call_info_events_you_nominative_case_))
            }
            if (userModel.id == adminId) {
                yield(ctx.getText(R.string.chat_members_detail_text_admin))
            }
        }
        // If the user is both me and the admin, the two marker texts are joined with a space
        // separator plus a trailing space. The lambda makes the RoundedBackgroundSpan handed to
        // joinWithSpannableTo.
        holder.userStatus.text = statusItems.joinWithSpannableTo(
            buffer = SpannableStringBuilder(),
            separator = " ",
            postfix = " "
        ) {
            val bgColor = ContextCompat.getColor(ctx, R.color.primary)
            val tColor = ContextCompat.getColor(ctx, R.color.white)
            val radius = ctx.dimenInPx(R.dimen.text_marker_radius)
            val padding = ctx.dimenInPx(R.dimen.text_marker_padding)

            RoundedBackgroundSpan(bgColor, tColor, radius, padding)
        }
        holder.userStatus.run {
            // Neither marker gives blank text, so the status line is hidden rather than leaving an
            // empty gap.
            if (text.isBlank()) View.GONE else View.VISIBLE
        }.apply(holder.userStatus::setVisibility)

        holder.userName.apply {
            // Rows for blocked users disable both text views, so they take their disabled look.
            isEnabled = !userModel.isBlocked
        }
        holder.userStatus.apply {
            isEnabled = !userModel.isBlocked
        }
    }
}
