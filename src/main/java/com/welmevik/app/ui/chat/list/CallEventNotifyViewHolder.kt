/*
 * Renders a call event row in the chat list, showing status text, icon, time, duration and, in
 * group chats, a strip of member avatars. attachEventModel stores the message, its session and the
 * private/group flag, then updateUI picks one of three looks from the session. The chosen user id
 * goes to updateUserId, and onUserModelUpdate fills the inviter avatar and name. Member slots do
 * the same through their own MemberViewHolder. Detaching the root view clears the session and
 * message, so later clicks post nothing.
 */
package com.welmevik.app.ui.chat.list

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.dao.CallMemberVo
import com.welmevik.R
import com.welmevik.app.model.call.CallSessionModel
import com.welmevik.app.model.messages.CallMessageModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.OpenCallNotifyInfoAction
import com.welmevik.app.ui.SpacingItemDecoration
import com.welmevik.app.ui.chat.calls.CallUtils
import com.welmevik.app.ui.profile.UserModelHolder
import com.welmevik.app.ui.widget.AvatarImageView
import com.welmevik.layouts.ChatViewListItemNotifyCallLayout
import com.welmevik.utils.UserNameFormatter
import com.lannetia.ui.drawable.TextDrawable

import de.greenrobot.event.EventBus

import java.text.DateFormat

import kotlin.LazyThreadSafetyMode

class CallEventNotifyViewHolder(
        inflater: LayoutInflater,
        root: ViewGroup,
        attachToRoot: Boolean,
        private val userEventBus: EventBus?
) : ChatViewListItemNotifyCallLayout(inflater, root, attachToRoot), View.OnAttachStateChangeListener, View.OnClickListener,
        UserModelHolder {
    private var callSession: CallSessionModel? = null
    private var message: CallMessageModel? = null
    override var userId: Long = 0L
    override var userModel: UserModel? = null
    /**
     * Time-only format that follows the device's 12/24-hour setting for the root context; used for
     * callDate.
     */
    private val receiveTimeFormatter: DateFormat = android.text.format.DateFormat.getTimeFormat(root.context)
    private val userNameFormatter = UserNameFormatter(root.context)
    private val membersAdapter = MembersAdapter()
    /**
     * Defaults to private, but attachEventModel overwrites it before updateUI reads it.
     */
    private var isPrivate: Boolean = true

    init {
        // Registered so that onViewDetachedFromWindow can drop the bound session and user model
        // when the row leaves the window.
        notifyRoot.addOnAttachStateChangeListener(this)
        notifyRoot.setOnClickListener(this)

        membersList.adapter = membersAdapter
        // 2dp in pixels, truncated by toInt; at density 3.0 this gives 6 px between avatars.
        val spacing = (2 * root.context.resources.displayMetrics.density).toInt()
        membersList.addItemDecoration(SpacingItemDecoration(spacing))
    }

    /**
     * Call this before showing the row; a message without a session clears the status text and
     * member strip so no values from a previously bound message remain.
     */
    fun attachEventModel(message: CallMessageModel, isPrivate: Boolean) {
        var session = message.callSession
        this.message = message
        callSession = session
        this.isPrivate = isPrivate

        if (session == null) {
            callStatus.text = null
            membersAdapter.data = arrayListOf()
            membersList.visibility = View.GONE
        } else {
            updateUI(session)
        }
    }

    private fun updateUI(session: CallSessionModel) {
        val iconId: Int
        val accentColor: Int
        val textId: Int
        val textColorId: Int
        val secondaryColorId = R.color.call_gray

        // A successful call shows its duration and a direction icon. An unsuccessful outgoing call
        // is shown as canceled in gray. An unsuccessful incoming call is shown as missed in the
        // accent color.
        if (session.isSuccessful) {
            // endDate minus startDate in whatever unit the vo dates use, passed unchanged to
            // setDurationText.
            val duration: Long = session.vo.endDate - session.vo.startDate
            callDuration.setDurationText(duration)
            callDuration.setTextColor(notifyRoot.resources.getColor(secondaryColorId))
            callDuration.visibility = View.VISIBLE
            if (session.isIncoming) {
                textId = R.string.call_message_incoming
                iconId = R.drawable.ic_call_in
            } else {
                textId = R.string.call_message_outgoing
                iconId = R.drawable.ic_call_out
            }
            accentColor = R.color.call_normal
            textColorId = secondaryColorId
        } else if (!session.isIncoming) {
            callDuration.visibility = View.GONE
            textId = R.string.call_message_canceled
            accentColor = secondaryColorId
            textColorId = secondaryColorId
            iconId = R.drawable.ic_call_out
        } else {
            callDuration.visibility = View.GONE
            textId = R.string.call_message_missed
            accentColor = R.color.call_accent
            textColorId = R.color.call_accent
            iconId = R.drawable.ic_call_opened
        }

        // eventTime comes from the message stored by attachEventModel, not from the session.
        callDate.text = receiveTimeFormatter.format(message?.eventTime)
        callStatus.setText(textId)
        callStatus.setTextColor(notifyRoot.resources.getColor(textColorId))

        val interlocutor: Long
        // Private chats show the other party; group chats show the inviter plus the member strip.
        if (isPrivate) { //private chat
            callInfoContainer.setBackgroundResource(R.drawable.phone_notify_single_bg)
            callGroupMemberContainer.visibility = View.GONE
            interlocutor = session.interlocutor
        } else { //group chat
            callInfoContainer.setBackgroundResource(R.drawable.phone_notify_single_top_bg)
            val callMembers = session.callMembers

            // With four or more members the count is hidden; with two it reads 3, because the
            // current user is added.
            if (callMembers.size >= 4) {
                memberCount.visibility = View.GONE
            } else {
                memberCount.text = notifyRoot.context.getString(R.string.chat_members_count,
                        callMembers.size + 1 /*+ you*/)
                memberCount.visibility = View.VISIBLE
            }

            memberCount.measure(memberCount.measuredWidth, memberCount.measuredHeight)
            // Setting data refreshes the adapter, which shows at most six slots.
            membersAdapter.data = callMembers
            callGroupMemberContainer.visibility = View.VISIBLE
            interlocutor = session.inviterId
        }

        // The id chosen above decides whose model onUserModelUpdate then puts into inviterAvatar
        // and inviterName.
        updateUserId(session.appModel, interlocutor)

        CallUtils.setupEventIcon(callIcon, iconId, accentColor)

        // The moved notice appears only when the session's vo has a next entry.
        val hasNext = session.vo.next != null
        callMovedNotify.visibility = if (hasNext) View.VISIBLE else View.GONE
    }

    override fun onUserModelUpdate(userModel: UserModel?) {
        inviterAvatar.setUserModel(userModel)
        inviterName.text = userNameFormatter.format(userModel)
    }

    override fun onViewAttachedToWindow(v: View?) {
    }

    override fun onViewDetachedFromWindow(v: View?) {
        // With callSession null, onClick does nothing and member slots skip binding until
        // attachEventModel runs again.
        callSession = null
        message = null
        resetUserModel()
    }

    override fun onClick(v: View) {
        val session = callSession
        if (session != null) {
            // Nothing is posted when no event bus was supplied.
            userEventBus?.post(OpenCallNotifyInfoAction(session))
        }
    }

    private inner class MembersAdapter : RecyclerView.Adapter<MemberViewHolder>() {
        /**
         * When more members exist than slots, the last slot becomes a "+N" counter.
         */
        private val MAX_MEMBER_COUNT = 6
        /**
         * One shared counter drawable, built on the first overflow; NONE skips locking because
         * binding runs on the main thread.
         */
        private val extraMemberCounterDrawable: TextDrawable by lazy(LazyThreadSafetyMode.NONE) {
            val context = notifyRoot.context
            TextDrawable(
                    context.resources.getDimension(R.dimen.badge_text_size),
                    ContextCompat.getColor(context, R.color.more_members_bg),
                    ContextCompat.getColor(context, R.color.more_members_text_color),
                    0f,
                    false
            )
        }
        private val defaultDrawable: Drawable = ContextCompat.getDrawable(notifyRoot.context, R.drawable.avatar_profile)!!

        var data: List<CallMemberVo> = emptyList()
            set(src) {
                field = src
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return Math.min(MAX_MEMBER_COUNT, data.size)
        }

        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            val avatarView: AvatarImageView = holder.itemView as AvatarImageView

            // The last slot shows how many members did not fit
            if (position == MAX_MEMBER_COUNT - 1 && data.size > MAX_MEMBER_COUNT) {
                // With 9 members, five avatars are shown, then "+4", since 9 - (6 - 1) = 4.
                extraMemberCounterDrawable.text = "+${data.size - (MAX_MEMBER_COUNT - 1)}"
                // A recycled slot may have shown an avatar, so its user model and pending image
                // are dropped before the counter is shown.
                holder.resetUserModel()
                avatarView.cancel()
                avatarView.defaultDrawable = extraMemberCounterDrawable
                return
            }

            // Without an appModel, for example after the session was cleared on detach, the slot
            // is left as it was.
            val appModel = callSession?.appModel
            if (appModel != null) {
                val member = data[position]
                avatarView.defaultDrawable = defaultDrawable
                // The null-safe access falls back to user id 0.
                holder.updateUserId(appModel, member?.user ?: 0L)
            }
        }

        /**
         * Clearing the model here and on detach keeps a reused slot from holding the previous
         * member's model.
         */
        override fun onViewRecycled(holder: MemberViewHolder) {
            holder.resetUserModel()
        }

        override fun onViewDetachedFromWindow(holder: MemberViewHolder) {
            holder.resetUserModel()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.avatar, parent, false)
            return MemberViewHolder(view)
        }
    }

    private class MemberViewHolder(view: View)
        : RecyclerView.ViewHolder(view), UserModelHolder {
        override var userId: Long = 0
        override var userModel: UserModel? = null

        /**
         * The avatar is drawn from the slot's userId and the compact avatar of the loaded model,
         * if any.
         */
        override fun onUserModelUpdate(userModel: UserModel?) {
            (itemView as AvatarImageView).setIdAndUri(userId, userModel?.avatarCompact)
        }
    }
}
