/*
 * Turns a call session's events into list rows, each with a time, an avatar, a highlighted
 * description and an icon. setCallSession must run first: it stores the session, which later
 * binding reads, and flattens the events into one view model per member. onBindViewHolder picks a
 * formatter by the numeric event type. The formatters look users up in the session's storage,
 * compare ids with the current user to choose "you" or third-person wording, and build text
 * through formatHighlight, which bolds the first inserted name. A "moved" row can open the chat of
 * the following session.
 */
package com.welmevik.app.ui.chat.calls

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.model.call.CallSessionModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.layouts.CallEventListItemLayout
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.boldSpan

import java.text.DateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Formatter

class CallEventsAdapter(private val context: Context) : RecyclerView.Adapter<CallEventListItemLayout>() {
    private val timeFormatter: DateFormat
    private val userNameFormatter: UserNameFormatter
    private var items: List<CallEventViewModel>
    /**
     * Set only by setCallSession; the bind methods read it, so binding before that call fails.
     * With an empty list no binding happens.
     */
    private lateinit var callSession: CallSessionModel
    private val onNextSessionClick: View.OnClickListener

    init {
        val resources = context.resources
        timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, resources.configuration.locale)
        userNameFormatter = UserNameFormatter(context)
        items = emptyList()
        // One shared listener for every "moved" row; it reads the session when clicked rather than
        // when bound.
        onNextSessionClick = object : View.OnClickListener {
            override fun onClick(v: View) {
                // Removes itself first so a second tap cannot send another request while the first
                // is pending.
                v.setOnClickListener(null)
                val callSession = callSession
                val next = callSession.vo.next
                callSession.appModel.storage.calls
                        .request(next)
                        .then(Executors.UI) {
                            context.startActivity(ChatViewActivity.showChat(context, result.chatId))
                        }
            }
        }
    }

    /**
     * Replaces all rows and redraws the whole list.
     */
    fun setCallSession(callSession: CallSessionModel) {
        this.callSession = callSession
        val viewModels = ArrayList<CallEventViewModel>()
        // Each event yields one row per member, or a single row with a null member when it has
        // none. For example, an event with two members followed by one with none gives three rows.
        for (eventVo in callSession.vo.callEventVoList) {
            val callEventMembers = eventVo.callEventMemberVoList
            if (callEventMembers.isEmpty()) {
                viewModels.add(CallEventViewModel(eventVo, null))
                continue
            }
            for (member in callEventMembers) {
                viewModels.add(CallEventViewModel(eventVo, member))
            }
        }
        items = viewModels
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallEventListItemLayout {
        return CallEventListItemLayout(parent)
    }

    /**
     * Holders are recycled, so every branch resets the click listener, avatar, description and
     * icon.
     */
    override fun onBindViewHolder(holder: CallEventListItemLayout, position: Int) {
        val item = items[position]
        holder.time.text = timeFormatter.format(Date(item.vo.date))
        when (item.vo.type) {
            1 -> formatJoinEvent(holder, item)
            2 -> formatLeave(holder, item)
            3 -> formatMiss(holder, item)
            // Only the "moved" formatter needs no member.
            4 -> formatMove(holder)
            else -> {
                holder.root.setOnClickListener(null)
                setAvatarOrBlank(holder, null)
                holder.description.text = null
                CallUtils.setupEventIcon(holder.icon, 0, 0)
            }
        }
    }

    private fun formatMove(holder: CallEventListItemLayout) {
        setAvatarOrBlank(holder, null)
        holder.description.setText(R.string.call_info_events_moved)
        CallUtils.setupEventIcon(holder.icon, 0, 0)
        holder.root.setOnClickListener(null)
        // The row is clickable only when a following session exists.
        if (callSession.vo.next != null) {
            holder.root.setOnClickListener(onNextSessionClick)
        }
    }

    private fun formatJoinEvent(holder: CallEventListItemLayout, item: CallEventViewModel) {
        val root = holder.root
        root.setOnClickListener(null)
        // Join rows need a member; a null member throws here.
        val member = item.member!!
        val me = member.member
        val from = member.inviter
        val userId = callSession.appModel.userId
        val users = callSession.appModel.storage.users
        val meUser = users[me]
        val description = holder.description
        // The first branch means the current user joined. The second means someone else joined and
        // the inviter was unknown or another user. The remaining case is another user joining on
        // the current user's invitation.
        description.text = when {
            me == userId -> {
                val you = context.getText(R.string.call_info_events_you_nominative_case_)
                val fromUser = users[from]
                formatHighlight(R.string.call_info_events_you__1____accepted_call_from__2__,
                        you,
                        userNameFormatter.format(fromUser))
            }
            // When from is null, users[from] is still looked up and passed to the name formatter.
            from == null || from != userId -> {
                val fromUser = users[from]
                val fromName = userNameFormatter.format(fromUser)
                formatHighlight(R.string.call_info_events_user__1___accepted_call_from__2__,
                        userNameFormatter.format(meUser),
                        fromName)
            }
            else -> formatHighlight(R.string.call_info_events_user____accepted_call_from_you,
                    userNameFormatter.format(meUser))
        }
        setAvatarOrBlank(holder, meUser)
        // Only the session's first join, and only when no previous session exists, gets a
        // direction arrow, chosen by isIncoming. Later joins, or joins in a continued session, get
        // the add icon.
        if (item.vo.id == callSession.firstJoinEvent?.id && !callSession.hasPrev) {
            if (callSession.isIncoming) {
                CallUtils.setupEventIcon(holder.icon, R.drawable.ic_call_in, R.color.call_normal)
            } else {
                CallUtils.setupEventIcon(holder.icon, R.drawable.ic_call_out, R.color.call_normal)
            }
        } else {
            CallUtils.setupEventIcon(holder.icon, R.drawable.ic_call_add, R.color.call_normal)
        }
    }

    private fun formatLeave(holder: CallEventListItemLayout, item: CallEventViewModel) {
        holder.root.setOnClickListener(null)
        val users = callSession.appModel.storage.users
        val description: CharSequence
        // The last event of a successful session reads as the call ending, whoever left, and shows
        // no avatar.
        if (callSession.isSuccessful && callSession.vo.callEventVoList.lastOrNull()?.id == item.vo.id) {
            CallUtils.setupEventIcon(holder.icon, R.drawable.ic_call_closed, R.color.call_gray)
            description = context.getText(R.string.call_info_events_call_ended)
            setAvatarOrBlank(holder, null)
        } else if (item.member!!.member == callSession.appModel.userId) {
            CallUtils.setupEventIcon(holder.icon, R.drawable.ic_call_opened, R.color.call_accent)
            val you = context.getText(R.string.call_info_events_you_nominative_case_)
            val to = users[callSession.inviterId]
            val toName = userNameFormatter.format(to)
            setAvatarOrBlank(holder, to)
            description = formatHighlight(R.string.call_info_events_you__1____declined_call_from__2__,
                    you,
                    toName)
        } else {
            CallUtils.setupEventIcon(holder.icon, R.drawable.ic_call_closed, R.color.call_accent)
            // item.member was already checked non-null by the preceding branch condition.
            val user = users[item.member.member]
            val name = userNameFormatter.format(user)
            setAvatarOrBlank(holder, user)
            description = formatHighlight(R.string.call_info_events_user____left_call,
                    name)
        }
        holder.description.text = description
    }

    private fun formatMiss(holder: CallEventListItemLayout, item: CallEventViewModel) {
        holder.root.setOnClickListener(null)
        val member = item.member!!
        val me = member.member
        val from = member.inviter
        val userId = callSession.appModel.userId
        val users = callSession.appModel.storage.users
        val meUser = users[me]
        val description = holder.description
        // Uses the same three-way choice as formatJoinEvent, with "missed" wording, and the missed
        // user's avatar.
        description.text = when {
            me == userId -> {
                val you = context.getText(R.string.call_info_events_you_nominative_case_)
                val fromUser = users[from]
                formatHighlight(R.string.call_info_events_you__1____missed_call_from__2__,
                        you,
                        userNameFormatter.format(fromUser))
            }
            from == null || from != userId -> {
                val fromUser = users[from]
                formatHighlight(R.string.call_info_events_user__1___missed_call_from__2__,
                        userNameFormatter.format(meUser),
                        userNameFormatter.format(fromUser))
            }
            else -> formatHighlight(R.string.call_info_events_user____missed_call_from_you,
                    userNameFormatter.format(meUser))
        }
        setAvatarOrBlank(holder, meUser)
        CallUtils.setupEventIcon(holder.icon, R.drawable.ic_call_opened, R.color.call_accent)
    }

    private fun setAvatarOrBlank(holder: CallEventListItemLayout, userModel: UserModel?) {
        if (userModel == null) {
            // INVISIBLE keeps the avatar's layout space, so text stays aligned with rows that have
            // one.
            holder.avatar.visibility = View.INVISIBLE
            holder.avatar.cancel()
        } else {
            holder.avatar.setUserModel(userModel)
            holder.avatar.visibility = View.VISIBLE
        }
    }

    /**
     * Formats a string resource with the given arguments into a spannable, bolding the text of the
     * first argument only.
     */
    private fun formatHighlight(@StringRes id: Int, vararg parameters: Any?): CharSequence {
        val resources = context.resources
        val format = resources.getString(id)
        val result = object : SpannableStringBuilder() {
            private var count: Int = 0

            override fun append(text: CharSequence?, start: Int, end: Int): SpannableStringBuilder {
                val position = length
                val r = super.append(text, start, end)
                // Appends whose source is the format string itself are literal template text,
                // matched by identity, not equality. Anything else is argument text, and a counter
                // limits bolding to the first such append, whatever its position in the template.
                if (text !== format) {
                    // Means user text
                    if (count++ == 0) {
                        // First user text binding should be bold
                        this.setSpan(boldSpan(), position, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                return r
            }
        }
        val formatter = Formatter(result)
        // Formatting uses the configuration locale, the same locale the time formatter uses.
        formatter.format(resources.configuration.locale, format, *parameters)
        return result
    }
}
