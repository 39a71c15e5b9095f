/*
 * Keeps an activity's permanent in-app notice about a running call in step with the call service.
 * Each call to checkAndShowInAppActiveCallNotify either pushes the notice or dismisses it, and
 * ACTIVE_CALL_TAG ties the two together.
 */
package com.welmevik.app.calls

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.BaseActivity
import com.welmevik.app.ui.notification.InAppNotification
import solnovio.MTCallsActivity

/**
 * An activity that shows, while a call runs, a notice leading back to the call screen, and takes it
 * away once no call runs.
 */
interface InAppActiveCall {
    fun checkAndShowInAppActiveCallNotify() {
        // An activity that is not a BaseActivity has no notification queue, so the call does
        // nothing.
        val activity = this as? BaseActivity ?: return
        val queue = activity.appNotificationsQueue
        // When there is no call service, this counts as no active call.
        val hasActiveCall = AppInstance.appServices.callService.serviceForCallViewController()?.hasActiveCall() == true
        if (!hasActiveCall) {
            queue.dismissCurrent(ACTIVE_CALL_TAG, true)
            return
        }
        // DURATION_PERMANENT keeps the notice up until a later check dismisses it by tag; tapping
        // it opens the call screen.
        queue.push(InAppNotification.Builder(activity)
            .setDisplayType(InAppNotification.DisplayType.INFO)
            .setDuration(InAppNotification.DURATION_PERMANENT)
            .setMessage(R.string.android_call_has_active_call)
            .setTag(ACTIVE_CALL_TAG)
            .setOnClickListener(InAppNotification.OnClickListener {
                activity.startActivity(MTCallsActivity.newIntentFromNotification(activity))
            })
            .build())
    }

    companion object {
        const val ACTIVE_CALL_TAG = "in_app_active_call"
    }
}
