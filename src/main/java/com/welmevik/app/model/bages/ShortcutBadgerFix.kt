package com.welmevik.app.model.bages

import android.content.Context
import android.content.Intent
import org.slf4j.LoggerFactory

/**
 * Shows a count on the app's launcher icon through the badge broadcast that launchers with icon
 * badges listen to. A launcher without badges ignores it, so a failure is only logged.
 */
object ShortcutBadgerFix {
    private const val ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE"
    private const val EXTRA_BADGE_COUNT = "badge_count"
    private const val EXTRA_PACKAGE_NAME = "badge_count_package_name"
    private const val EXTRA_CLASS_NAME = "badge_count_class_name"

    /**
     * A count of 0 removes the badge. Returns false when the broadcast could not be sent, e.g.
     * because the app has no launcher activity.
     */
    @JvmStatic
    fun applyCount(context: Context, count: Int): Boolean {
        return try {
            val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
                    ?: return false
            context.sendBroadcast(Intent(ACTION_BADGE_COUNT_UPDATE)
                    .putExtra(EXTRA_BADGE_COUNT, maxOf(count, 0))
                    .putExtra(EXTRA_PACKAGE_NAME, launcher.packageName)
                    .putExtra(EXTRA_CLASS_NAME, launcher.className))
            true
        } catch (e: Exception) {
            LoggerFactory.getLogger("AnyApp").debug("Can not apply badge count", e)
            false
        }
    }
}
