/*
 * Shows the details of one call session: a title with the call's direction and length (or
 * missed/canceled), and a list with sticky section headers. onCreate builds the adapter and
 * registers a CallInfoPresenter through presenterDelegate, keyed by the presenter's class name,
 * with the session id taken from the intent that newIntent builds. The presenter later calls
 * onCallInfo, which updates the title and hands the data to the adapter. The adapter is attached
 * to the list only on that first delivery.
 */
package com.welmevik.app.ui.chat.calls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.model.call.CallSessionModel
import com.welmevik.app.model.user.UserModel
import com.lannetia.ui.recycler.StickyDividerRecyclerView
import java.util.Calendar
import java.util.Formatter
import java.util.TimeZone

class CallInfoActivity : CommandActivity(), CallInfoMVPView {
    private lateinit var list: StickyDividerRecyclerView
    private lateinit var callInfoAdapter: CallInfoAdapter

    private lateinit var presenter: CallInfoPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sticky_recycler_view)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        callInfoAdapter = CallInfoAdapter(this)
        list = findViewById<View>(R.id.list) as StickyDividerRecyclerView

        // The factory lambda reads the id written by newIntent and falls back to -1 when the extra
        // is missing.
        presenter = presenterDelegate.register(savedInstanceState, CallInfoPresenter::class.java.name) {
            val callSessionId = intent.getLongExtra(EXTRA_CALL_SESSION, -1)
            CallInfoPresenter(model, callSessionId)
        }
    }

    //region CallInfoMVPView
    override fun onCallInfo(session: CallSessionModel, members: List<UserModel>) {
        updateTitle(session)

        callInfoAdapter.setCallInfo(session, members)
        // The adapter is attached only once, after it holds data, so later deliveries just refresh
        // it and do not set it on the list again.
        if (list.adapter == null) {
            list.adapter = callInfoAdapter
        }
    }
    //endregion

    private fun updateTitle(session: CallSessionModel) {
        if (session.isSuccessful) {
            val title = if (session.isIncoming) R.string.call_message_incoming else R.string.call_message_outgoing

            // Duration in milliseconds, from the session's start and end dates.
            val duration = session.vo.getEndDate() - session.vo.getStartDate()

            // Hour format only from 3,600,000 ms up. The value is read as UTC epoch millis, e.g.
            // 125000 ms gives "02:05".
            val format = if (duration / DateUtils.HOUR_IN_MILLIS > 0) "%tT" else "%tM:%tS"
            // The Formatter writes into this StringBuilder, which out() returns. Clearing it makes
            // sure the title holds only this duration.
            val formatter = Formatter(StringBuilder(5))
            val stringDate = formatter.out() as StringBuilder
            stringDate.setLength(0)
            // A UTC calendar keeps the local time zone offset from being added to the hours.
            val utcDuration = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = duration }
            // The calendar is passed twice because "%tM:%tS" takes two arguments. "%tT" uses only
            // the first.
            formatter.format(format, utcDuration, utcDuration)

            setTitle(getString(title) + " " + stringDate)
        } else {
            // An incoming call that did not succeed is shown as missed, and an outgoing one as
            // canceled.
            val message = if (session.isIncoming) R.string.call_message_missed else R.string.call_message_canceled
            setTitle(message)
        }

    }

    companion object {
        private const val EXTRA_CALL_SESSION = "callSession"
        /**
         * Puts the session id under the same key that onCreate reads.
         */
        fun newIntent(context: Context, callSessionId: Long) = Intent(context, CallInfoActivity::class.java).apply {
            putExtra(EXTRA_CALL_SESSION, callSessionId)
        }
    }
}
