/*
 * Holds one user's notification preferences in a mutable data class. Every flag defaults to true
 * and both sounds default to DEFAULT_SOUND. withDeviceProperty overlays the fields received from a
 * device property onto a copy.
 */
package com.welmevik.app.model

import com.zentemex.ixdetec.proto2.PBDeviceProperty

data class NotificationSettingsModel(
        var showMessageNotifications: Boolean          = true,
        var showGroupNotifications: Boolean            = true,
        var isInternalNotificationsEnabled: Boolean    = true,
        var enableInternalSounds: Boolean              = true,
        var showPreviewInNotifications: Boolean        = true,
        var messageSound: Int                           = DEFAULT_SOUND,
        var groupSound: Int                            = DEFAULT_SOUND
) {
    /**
     * Returns a copy, so the receiver is left unchanged. isInternalNotificationsEnabled and
     * enableInternalSounds are carried over from the receiver. A null field in src resets its
     * setting to the default, not to the receiver's current value.
     */
    fun withDeviceProperty(src: PBDeviceProperty): NotificationSettingsModel {
        return copy(
                showMessageNotifications            = src.showMessageAlerts             ?: true,
                showGroupNotifications              = src.showGroupAlerts               ?: true,
                showPreviewInNotifications          = src.showPreviewInAlerts           ?: true,
                messageSound                        = src.messageSound                  ?: DEFAULT_SOUND,
                groupSound                          = src.groupSound                    ?: DEFAULT_SOUND
        )
    }
}
