/*
 * Joins two child adapters into one list with sticky headers: call members first, then call
 * events. setCallInfo passes the members and the session to the child adapters and keeps a start
 * time for the events header. Each row's header id is the index of the child adapter that owns it,
 * so every row of one section shares a header. Header 0 shows the members title and header 1 shows
 * the formatted call start time.
 */
package com.welmevik.app.ui.chat.calls

import android.content.Context
import android.view.ViewGroup
import com.welmevik.R
import com.welmevik.app.model.call.CallSessionModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.utils.TimeFormatter
import com.welmevik.layouts.CallInfoSectionSeparatorLayout
import com.lannetia.ui.recycler.GroupAdapter
import com.lannetia.ui.recycler.StickyHeaderAdapter

class CallInfoAdapter
    (context: Context, private val membersAdapter: CallMembersAdapter, private val callEventsAdapter: CallEventsAdapter) : GroupAdapter(membersAdapter, callEventsAdapter), StickyHeaderAdapter<CallInfoSectionSeparatorLayout> {

    // Members are passed first and events second, which is why members get header id 0 and events
    // get 1.
    constructor(context: Context) : this(context, CallMembersAdapter(context), CallEventsAdapter(context))

    private val timeFormatter = TimeFormatter(context)

    private var callStartDate = 0L

    fun setCallInfo(session: CallSessionModel, members: List<UserModel>) {
        membersAdapter.data = members

        callEventsAdapter.setCallSession(session)

        // Uses the start date, else the end date, else the current time, so the events header
        // always has a time to show.
        callStartDate = session.vo.getStartDate() ?: session.vo.getEndDate() ?: System.currentTimeMillis()
    }
    //region StickyHeaderAdapter
    override fun getHeaderId(position: Int): Long {
        // resolveIndices is called first so that resolvedAdapterIndex refers to this position
        // before it is read.
        resolveIndices(position)
        return resolvedAdapterIndex.toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): CallInfoSectionSeparatorLayout {
        return CallInfoSectionSeparatorLayout(parent)
    }

    override fun onBindHeaderViewHolder(viewHolder: CallInfoSectionSeparatorLayout, position: Int) {
        val headerId = getHeaderId(position)
        val textView = viewHolder.getText()
        // A row in the members section gives 0 and shows the members title. A row in the events
        // section gives 1 and shows the call time. Any other id shows empty text.
        textView.text = when (headerId) {
            0L -> textView.context.getText(R.string.call_info_members)
            1L -> timeFormatter.formatChatEventTime(callStartDate)
            else -> ""
        }
    }
    //endregion
}
