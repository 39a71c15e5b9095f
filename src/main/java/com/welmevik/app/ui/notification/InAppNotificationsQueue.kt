/*
 * Shows in-app notifications as views attached either to the activity's content or to a given
 * container. Notifications with a positive duration replace one timed view, which a handler
 * removes when the duration ends. Notifications with zero or negative duration stay until
 * dismissed by tag; they are kept sorted by duration, and only the last one is shown. While the
 * queue is stopped, push and dismiss calls are stored as one pending action that onStart runs, so
 * onStart and onStop must follow the host's lifecycle.
 */
package com.welmevik.app.ui.notification

import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.welmevik.R
import com.welmevik.app.BaseActivity
import com.welmevik.app.ui.widget.AvatarImageView
import com.welmevik.utils.addSorted

/**
 * When target is null, views are added to the activity's content view at full width and wrapped
 * height; otherwise they are appended to target.
 */
class InAppNotificationsQueue(
        private val activity: BaseActivity,
        private val target: ViewGroup? = null
) {
    private var isStarted: Boolean = false
    /**
     * The no-argument constructor binds to the looper of the thread that builds this queue, so the
     * timed dismissal runs on that thread.
     */
    private val handler: Handler = Handler()
    private val dismissCurrentRunnable = Runnable {
        dismissCurrent(animate = true)
    }
    private var currentView: View? = null
    // Permanent notifications kept sorted by duration; only the last one is visible.
    private val permanentViews: MutableList<Pair<Long, View>> = mutableListOf()
    /**
     * Only one deferred action is kept, so while stopped each push or dismiss replaces the earlier
     * one and only the latest runs on start.
     */
    private var nextState: Runnable? = null
    /**
     * Orders by ascending duration, so among permanent durations -5 and 0 the entry with 0 sorts
     * last and is the one shown.
     */
    private val permanentViewComparator = Comparator<Pair<Long, View>> { first, second ->
        val firstDuration: Long = first.first
        val secondDuration: Long = second.first
        when {
            firstDuration < secondDuration -> -1
            firstDuration == secondDuration -> 0
            else -> 1
        }
    }

    infix fun push(notification: InAppNotification) {
        if (isStarted) {
            pushInternal(notification)
        } else {
            nextState = Runnable { pushInternal(notification) }
        }
    }

    fun dismissCurrent(animate: Boolean) {
        if (isStarted) {
            dismissCurrentInternal(animate)
        } else {
            nextState = Runnable { dismissCurrentInternal(false) }
        }
    }

    fun dismissCurrent(tag: String, animate: Boolean) {
        if (isStarted) {
            dismissCurrentInternal(tag, animate)
        } else {
            nextState = Runnable { dismissCurrentInternal(tag, false) }
        }
    }

    /**
     * The pending action runs after isStarted is set, so it takes the started path in the internal
     * methods.
     */
    fun onStart() {
        isStarted = true
        nextState?.run()
        nextState = null
    }

    fun onStop() {
        isStarted = false
    }

    private fun pushInternal(notification: InAppNotification) {
        val duration = notification.duration

        if (duration > 0) {
            // Any earlier timed view is removed at once, without animation, so at most one timed
            // view is attached.
            dismissCurrentInternal(animate = false)
            currentView = attachView(notification)

            // Dropping the earlier callback keeps an older timer from removing the new view early:
            // a 5000 ms notification followed 2 s later by a 3000 ms one would otherwise lose the
            // second at 5 s instead of 5 s after its push.
            handler.removeCallbacks(dismissCurrentRunnable)
            handler.postDelayed(dismissCurrentRunnable, duration)
        } else {
            // previousView is the entry that was visible before this insert; a permanent
            // notification whose tag is already queued is ignored without attaching a view.
            val previousView: View? = if (permanentViews.isNotEmpty()) {
                val isDuplicate = permanentViews.any {
                    it.second.tag == notification.tag
                }

                if (isDuplicate) {
                    return
                } else {
                    permanentViews.last().second
                }
            } else {
                null
            }
            val view = attachView(notification)
            permanentViews.addSorted(Pair(duration, view), permanentViewComparator)
            val lastView = permanentViews.last().second

            // A new view that does not sort last is attached but hidden.
            if (view != lastView) {
                view.visibility = View.GONE
            }

            // When the new view sorts last, the previously visible one is hidden and the new one
            // is shown.
            if (previousView != null && previousView != lastView) {
                previousView.visibility = View.GONE
                lastView.visibility = View.VISIBLE
            }
        }
    }

    private fun attachView(notification: InAppNotification): View {
        val view = createNotification(notification)
        if (target == null) {
            activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        } else {
            target.addView(view)
        }
        return view
    }

    private fun createNotification(notification: InAppNotification): View {
        // A null display type throws IllegalArgumentException; target is passed only for layout
        // parameters, since attachment happens in attachView.
        val notificationView: View =
                LayoutInflater
                        .from(activity)
                        .inflate(
                                when (notification.displayType
                                        ?: throw IllegalArgumentException("The notification's display type is null")) {
                                    InAppNotification.DisplayType.VERBOSE -> R.layout.in_app_notification_verbose
                                    InAppNotification.DisplayType.INFO -> R.layout.in_app_notification_info
                                    InAppNotification.DisplayType.WARNING -> R.layout.in_app_notification_warning
                                    InAppNotification.DisplayType.ERROR -> R.layout.in_app_notification_error
                                    InAppNotification.DisplayType.NEW_MESSAGE -> R.layout.in_app_notification_new_message
                                    InAppNotification.DisplayType.NEW_DEVICE -> R.layout.in_app_notification_new_device
                                },
                                target, false
                        )
        // Every layout listed above must contain icon, title and message views of these types, or
        // the casts throw.
        val icon = notificationView.findViewById<View>(R.id.icon) as ImageView
        val title = notificationView.findViewById<View>(R.id.title) as TextView
        val message = notificationView.findViewById<View>(R.id.message) as TextView

        if (notification.displayType == InAppNotification.DisplayType.NEW_MESSAGE) {
            icon.visibility = View.VISIBLE
            (icon as AvatarImageView).let {
                it.defaultDrawable = notification.icon
                it.setIdAndUri(1, notification.iconUri)
            }
        } else {
            if (notification.icon != null) {
                icon.visibility = View.VISIBLE
                icon.setImageDrawable(notification.icon)
            } else {
                icon.visibility = View.GONE
            }
        }

        title.text = notification.title
        // Empty or null title and message are hidden rather than shown blank.
        title.visibility = if (TextUtils.isEmpty(notification.title)) View.GONE else View.VISIBLE

        message.text = notification.message
        message.visibility = if (TextUtils.isEmpty(notification.message)) View.GONE else View.VISIBLE

        notificationView.tag = notification.tag
        notification.onClickListener?.let { onClickListener ->
            notificationView.setOnClickListener {
                // A click removes only the timed view, not permanent ones, before the caller's
                // listener runs.
                dismissCurrent(animate = true)
                onClickListener.onClick()
            }
        }

        return notificationView
    }

    private fun removeFromParent(view: View, animate: Boolean) {
        view.parent?.let {
            // A view without a parent is left alone; the fade is started on the view right before
            // it is removed.
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out))
            }
            (it as ViewGroup).removeView(view)
        }
    }

    private fun dismissCurrentInternal(animate: Boolean) {
        currentView?.let { view ->
            removeFromParent(view, animate)
        }
        currentView = null
    }

    private fun dismissCurrentInternal(tag: String, animate: Boolean) {
        // The timed view is removed only if its tag matches.
        if (tag == currentView?.tag) {
            currentView?.let { view ->
                removeFromParent(view, animate)
            }
            currentView = null
        }

        val iterator = permanentViews.iterator()

        while (iterator.hasNext()) {
            val pair = iterator.next()
            val view = pair.second
            if (view.tag == tag) {
                val isVisible = view.visibility == View.VISIBLE
                // Only a visible permanent view is animated on removal; hidden ones go silently.
                removeFromParent(view, isVisible && animate)
                iterator.remove()

                // Removing the visible entry reveals the new last entry, keeping one permanent
                // view on screen while any remain.
                if (isVisible && permanentViews.isNotEmpty()) {
                    permanentViews.last().second.visibility = View.VISIBLE
                }
            }
        }
    }
}
