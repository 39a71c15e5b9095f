/*
 * Builds the task back stack for notification taps, so the target screen opens with
 * NavigationActivity underneath it. buildBackStack wraps that two-intent stack in a PendingIntent,
 * and buildBackStackIntent returns the bare intent array.
 */
package com.welmevik.app.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.welmevik.app.ui.main.NavigationActivity

object BackStack {
    fun buildBackStack(context: Context, notificationIntent: Intent, requestCode: Int = 0): PendingIntent {
        val resultPendingIntent: PendingIntent? =
            TaskStackBuilder.create(context)
                    .addNextIntent(Intent(context, NavigationActivity::class.java))
                    .addNextIntent(notificationIntent)
                    .getPendingIntent(requestCode,
                                      PendingIntent.FLAG_UPDATE_CURRENT)

        // getPendingIntent may return null. The fallback launches only notificationIntent, without
        // the NavigationActivity parent. It uses the same requestCode and FLAG_UPDATE_CURRENT, so
        // a matching existing PendingIntent has its extras replaced.
        return resultPendingIntent ?: PendingIntent.getActivities(context,
                                                                  requestCode,
                                                                  arrayOf(notificationIntent),
                                                                  PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun buildBackStackIntent(context: Context, notificationIntent: Intent): Array<Intent> {
        val builder = TaskStackBuilder.create(context)
                .addNextIntent(Intent(context, NavigationActivity::class.java))
                .addNextIntent(notificationIntent)
        return builder.intents
    }
}
