/*
 * Decides after a call whether to ask the user for feedback, and limits how often the question is
 * asked. Past ask times are kept as a JSON array of millisecond timestamps in per-user analytics
 * prefs. Only those inside the configured period, and not in the future, are counted. If fewer
 * than the allowed attempts are counted and the call's duration is inside the configured bounds,
 * the current time is appended and saved, and a CallFeedback filled from the call is returned;
 * otherwise the result is null.
 */
package com.welmevik.app.calls

import android.content.Context
import com.ixdetec.network.serverConfig
import com.welmevik.app.AnalyticsPrefs
import com.welmevik.app.command.persistent.CallFeedback
import com.welmevik.utils.toLongList
import evtatro.entities.MTCall
import org.json.JSONArray
import java.util.concurrent.TimeUnit

object CallFeedbackHelper {

    /**
     * Used as the initial quality rating of the returned feedback.
     */
    const val DISMISS_DIALOG = 0

    fun checkAvailableAttempts(context: Context,
                               userId: Long,
                               call: MTCall): CallFeedback? {
        val prefs = AnalyticsPrefs.get(context, userId)
        val config = serverConfig?.analytics_configuration
        val feedbackSettings = config?.call_feedback
        val showAnswer: Boolean = if (config != null && feedbackSettings != null) {
            val answerDate = JSONArray(prefs.getString("listCallsAndAskDate", "[]")).toLongList()

            // Here we check if the call coincides with the filter
            val dateNow = System.currentTimeMillis()
            // With a period of 86400000 ms, a stamp from 25 hours ago or one later than now is
            // dropped. The pruned list is what gets saved, so expired entries do not pile up.
            val filteredList: MutableList<Long> = answerDate.filter { questionDate ->
                !((dateNow - feedbackSettings.period_milliseconds) > questionDate || dateNow < questionDate)
            }.toMutableList()

            // Here we checking available attempts to ask
            if (filteredList.size < feedbackSettings.attempts_per_period) {
                // callDuration is in seconds, so it is converted to milliseconds; both bounds are
                // inclusive.
                if ((feedbackSettings.min_duration_milliseconds <= TimeUnit.SECONDS.toMillis(call.callDuration().toLong())) && (feedbackSettings.max_duration_milliseconds >= TimeUnit.SECONDS.toMillis(call.callDuration().toLong()))) {
                    // Show dialog
                    // Here we should add a date of showing and store it for future check
                    filteredList.add(dateNow)
                    prefs.edit().putString("listCallsAndAskDate", JSONArray(filteredList).toString()).apply()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }

        return if (showAnswer) {
            CallFeedback.Builder()
                    .call_duration_seconds(call.callDuration().toLong())
                    .call_id(call.callId)
                    .call_member_count(call.uidsArray.size)
                    .is_video_call(call.isVideoCall)
                    .call_quality_rating(DISMISS_DIALOG)
                    .is_outgoing_call(call.ourCall())
                    .build()
        } else {
            null
        }
    }
}
