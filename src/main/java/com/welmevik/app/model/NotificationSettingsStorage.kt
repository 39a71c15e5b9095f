/*
 * Keeps one user's notification settings as a Sodium cell fed by two sinks: clientSink for local
 * edits and serverSink for server values. Both sinks are merged, and every merged value is written
 * to that user's preferences. The cell starts from what load reads back from those preferences.
 * Client edits also send one SetDevicePropertyPCommand through anyAppModel after 3 seconds without
 * further client edits. update folds a PBDeviceProperty into the current value and pushes the
 * result through serverSink.
 */
package com.welmevik.app.model

import android.content.Context
import android.os.Handler

import com.welmevik.app.NotificationAppPrefs
import com.welmevik.app.command.persistent.SetDevicePropertyPCommand
import com.welmevik.utils.debounce
import com.zentemex.ixdetec.proto2.PBDeviceProperty

import sodium.Cell
import sodium.Sodium
import sodium.hold
import sodium.orElse

class NotificationSettingsStorage(
        val context: Context,
        val userId: Long,
        anyAppModel: AnyAppModel
) {
    private val cell: Cell<NotificationSettingsModel>

    internal val serverSink = Sodium.streamSink<NotificationSettingsModel>()
    internal val clientSink = Sodium.streamSink<NotificationSettingsModel>()

    init {
        cell = Sodium.tx {
            // orElse is left-biased, so if both sinks fire in the same transaction the client
            // value wins.
            val stream = clientSink.orElse(serverSink)

            // Saves values from both sources. The listener is registered as a cleanup of
            // clientSink, so it is released with that sink.
            clientSink.addCleanup(stream.listen { save(it.value) })

            // client changes are pushed to the server once they settle for 3 seconds
            clientSink.addCleanup(clientSink.debounce(Handler(), 3000).listen {
                anyAppModel.call(SetDevicePropertyPCommand())
            })

            // Seeds the cell from preferences, so sample reflects stored settings before anything
            // is sent.
            stream.hold(load())
        }
    }

    val sample: NotificationSettingsModel get() = cell.sample().value

    fun request()                                       = cell

    fun send(src: NotificationSettingsModel)            = clientSink.send(src)

    /**
     * Preference keys must match those in save, and the defaults match the model's constructor
     * defaults.
     */
    internal fun load(): NotificationSettingsModel = NotificationAppPrefs.get(context, userId).let {
        NotificationSettingsModel(
                showMessageNotifications            = it.getBoolean ("showMessageAlerts",           true),
                showGroupNotifications              = it.getBoolean ("showGroupAlerts",             true),
                isInternalNotificationsEnabled      = it.getBoolean ("internalNotifications",       true),
                enableInternalSounds                = it.getBoolean ("internalSounds",              true),
                showPreviewInNotifications          = it.getBoolean ("showPreviewInAlerts",         true),
                messageSound                        = it.getInt     ("messageSound",                DEFAULT_SOUND),
                groupSound                          = it.getInt     ("groupSound",                  DEFAULT_SOUND)
        )
    }

    /**
     * The outer apply is the Editor's asynchronous write.
     */
    internal fun save(src: NotificationSettingsModel) = NotificationAppPrefs.get(context, userId).edit().apply {
        putBoolean("showMessageAlerts",     src.showMessageNotifications)
        putBoolean("showGroupAlerts",       src.showGroupNotifications)
        putBoolean("internalNotifications", src.isInternalNotificationsEnabled)
        putBoolean("internalSounds",        src.enableInternalSounds)
        putBoolean("showPreviewInAlerts",   src.showPreviewInNotifications)
        putInt("messageSound",              src.messageSound)
        putInt("groupSound",                src.groupSound)
    }.apply()

    /**
     * Reads the current sample, so the two internal-notification flags survive a server update.
     */
    fun update(deviceProperty: PBDeviceProperty) = serverSink.send(sample.withDeviceProperty(deviceProperty))
}
