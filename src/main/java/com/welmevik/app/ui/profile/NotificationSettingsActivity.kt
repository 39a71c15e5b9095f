/*
 * Builds a settings list of sound pickers and checkboxes bound to the app's notification settings
 * storage, and offers a confirmed reset to defaults. Every control reads its state from
 * storage.sample and writes by sending a copy of that sample with one field changed, so the
 * storage holds the only copy of the state. onStart rebuilds the adapter and subscribes to storage
 * changes so the list redraws after any send, and onStop drops that subscription. The reset button
 * opens a dialog whose positive answer, matched by request code, reaches reset().
 */
package com.welmevik.app.ui.profile

import android.os.Bundle
import android.view.View
import android.widget.BaseAdapter
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.command.persistent.PersistentCommand
import com.welmevik.app.command.persistent.ResetGroupNotificationSettingsPCommand
import com.welmevik.app.model.NotificationSettingsModel
import com.welmevik.app.notifications.Sound
import com.welmevik.app.ui.menu.CheckBoxMenuItem
import com.welmevik.app.ui.menu.ClickableButtonMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.MenuAdapter
import com.welmevik.app.ui.menu.SeparatorMenuItem
import com.welmevik.app.ui.menu.SpinnerItem
import com.welmevik.app.ui.menu.SpinnerMenuItem
import com.welmevik.layouts.NotificationSettingsLayout
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener
import sodium.Listener

class NotificationSettingsActivity : CommandActivity(), IPositiveButtonDialogListener
{
    companion object
    {
        // Request code that ties the reset confirmation dialog to onPositiveButtonClicked; answers
        // carrying any other code are ignored.
        val RC_RESET = 1014
    }

    private lateinit var layout: NotificationSettingsLayout
    // Subscription to storage changes, created in each onStart and released in onStop so callbacks
    // stop while the activity is stopped.
    private var listener: Listener? = null
    // Built once per activity with the model's constructor defaults; reset() sends this instance
    // as the new settings.
    private val defaultSettings = NotificationSettingsModel()


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        layout = NotificationSettingsLayout.inflate(this)
        setContentView(layout.getNotificationSettingsRoot())
    }

    override fun onStart()
    {
        super.onStart()

        // Captured once here; every item getter and setter below reads and writes through this
        // same storage object.
        val storage = model.notificationSettings

        // Shared by both sound pickers; each entry pairs a label resource with the numeric sound
        // id that is stored in the settings.
        val soundList = listOf(
            SpinnerItem(R.string.sound_101, 101),
            SpinnerItem(R.string.sound_1, 1),
            SpinnerItem(R.string.sound_2, 2),
            SpinnerItem(R.string.sound_3, 3),
            SpinnerItem(R.string.sound_4, 4),
            SpinnerItem(R.string.sound_5, 5),
            SpinnerItem(R.string.sound_6, 6),
            SpinnerItem(R.string.sound_7, 7),
            SpinnerItem(R.string.sound_8, 8),
            SpinnerItem(R.string.sound_9, 9),
            SpinnerItem(R.string.sound_10, 10),
            SpinnerItem(R.string.sound_11, 11),
            SpinnerItem(R.string.sound_12, 12),
            SpinnerItem(R.string.sound_21, 21),
            SpinnerItem(R.string.sound_22, 22),
            SpinnerItem(R.string.sound_23, 23),
            SpinnerItem(R.string.sound_24, 24))

        val items = listOf<ContextMenuItem>(
            SeparatorMenuItem(R.string.android_private_notification_header),
            object : SpinnerMenuItem<SpinnerItem>(soundList)
            {
                // The spinner works in Long ids while the settings hold Int, so values are
                // converted in both directions.
                override var selected: Long
                    get() = storage.sample.messageSound.toLong()
                    set(value)
                    {
                        val intValue = value.toInt()
                        // Only a real change plays the chosen sound as a preview and stores it;
                        // picking the id already saved, say 5 while 5 is stored, does nothing.
                        if (storage.sample.messageSound != intValue)
                        {
                            Sound.playIxdetecSound(model, intValue)

                            // Sends a full copy of the current sample with only the message sound
                            // replaced, leaving the other settings as they were.
                            storage.send(storage.sample.copy(messageSound = intValue))
                        }
                    }
            },
            object : CheckBoxMenuItem(R.string.profile_notifications)
            {
                override var enabled = true

                override var checked: Boolean
                    get() = storage.sample.showMessageNotifications
                    set(value)
                    {
                        storage.send(storage.sample.copy(showMessageNotifications = value))
                    }
            },
            SeparatorMenuItem(R.string.android_group_notification_header),
            object : SpinnerMenuItem<SpinnerItem>(soundList)
            {
                override var selected: Long
                    get() = storage.sample.groupSound.toLong()
                    set(value)
                    {
                        val intValue = value.toInt()
                        // Same change check as the message sound, applied to the group sound
                        // field.
                        if (storage.sample.groupSound != intValue)
                        {
                            Sound.playIxdetecSound(model, intValue)

                            storage.send(storage.sample.copy(groupSound = intValue))
                        }
                    }
            },
            object : CheckBoxMenuItem(
                R.string.profile_notifications,
                R.string.profile_notifications_groups_footer)
            {
                override var enabled = true

                override var checked: Boolean
                    get() = storage.sample.showGroupNotifications
                    set(value)
                    {
                        storage.send(storage.sample.copy(showGroupNotifications = value))
                    }
            },
            SeparatorMenuItem(),
            object : CheckBoxMenuItem(
                R.string.profile_notifications_show_preview,
                R.string.profile_notifications_preview_footnote)
            {
                override var enabled = true

                override var checked: Boolean
                    get() = storage.sample.showPreviewInNotifications
                    set(value)
                    {
                        storage.send(storage.sample.copy(showPreviewInNotifications = value))
                    }
            },
            object : CheckBoxMenuItem(R.string.profile_notifications_in_app_notifies)
            {
                override var enabled = true

                override var checked: Boolean
                    get() = storage.sample.isInternalNotificationsEnabled
                    set(value)
                    {
                        storage.send(storage.sample.copy(isInternalNotificationsEnabled = value))
                    }
            },
            object : CheckBoxMenuItem(R.string.profile_notifications_in_app_sounds)
            {
                override var enabled = true

                override var checked: Boolean
                    get() = storage.sample.enableInternalSounds
                    set(value)
                    {
                        storage.send(storage.sample.copy(enableInternalSounds = value))
                    }
            },
            SeparatorMenuItem(),
            object : ClickableButtonMenuItem(
                R.string.profile_notifications_reset,
                subText = R.string.profile_notifications_reset_footnote)
            {
                override fun onClick(v: View)
                {
                    // Only shows a confirmation; nothing is reset until the positive button calls
                    // back with RC_RESET.
                    SimpleDialogFragment.createBuilder(this@NotificationSettingsActivity, supportFragmentManager)
                        .setMessage(R.string.profile_notifications_reset)
                        .setPositiveButtonText(R.string.ok)
                        .setNegativeButtonText(R.string.cancel)
                        .setRequestCode(RC_RESET)
                        .show()
                }
            },
            SeparatorMenuItem())

        // Rebuilt on every onStart, so the items always wrap the storage object captured above.
        layout.getNotificationSettingsRoot().adapter = MenuAdapter(items)

        // Each change reported by the storage redraws the list so every item re-reads its getter;
        // the as? cast skips the redraw if the adapter is not a BaseAdapter.
        listener = storage.request().operational().changes().listen(executor) {

            (layout.getNotificationSettingsRoot().adapter as? BaseAdapter)?.notifyDataSetChanged()
        }
    }

    override fun onStop()
    {
        super.onStop()
        // Null before the first onStart; the field is not cleared, so the next onStart simply
        // replaces it.
        listener?.unlisten()
    }

    override fun onPositiveButtonClicked(requestCode: Int)
    {
        if (requestCode == RC_RESET)
        {
            reset()
        }
    }

    // Resets in three steps: clears per-chat notify settings in the database through
    // model.promise, replaces the stored settings with the defaults, then issues a persistent
    // command for group notification settings. The send does not wait for the database work to
    // finish.
    fun reset()
    {
        model.promise {
            it.database.managers.chatSettings.resetAllNotify()
        }
        model.notificationSettings.send(defaultSettings)
        val command: PersistentCommand<*> = ResetGroupNotificationSettingsPCommand()
        model.call(command)
    }
}
