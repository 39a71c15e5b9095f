/*
 * Holds per-user app settings as delegated properties backed by the SharedPreferences that
 * AppPrefs.get returns for the context and userId. The overrides read each property's stored value
 * by name with its default. They also persist every change and post AppSettingChanged.
 */
package com.welmevik.app.model

import android.content.Context
import android.content.SharedPreferences
import com.welmevik.app.AppPrefs
import com.welmevik.app.AppSettingChanged
import de.greenrobot.event.EventBus

class AppSettingsModel(
    context: Context,
    private val eventBus: EventBus,
    userId: Long
): ActivePropertyModel() {
    companion object {
        /**
         * These mode values are stored as the notificationMode int, with NORMAL (0) as the
         * default.
         */
        const val SILENT_NOTIFICATION_MODE = 3
        const val SOUND_NOTIFICATION_MODE = 2
        const val VIBRATION_NOTIFICATION_MODE = 1
        const val NORMAL_NOTIFICATION_MODE = 0

        private const val DEFAULT_NOTIFICATION_MODE = NORMAL_NOTIFICATION_MODE
    }

    private val preferences: SharedPreferences = AppPrefs.get(context, userId)

    /**
     * The name is the preferences key, and true is the default used when nothing is stored.
     */
    private val downloadFilesDelegate = ActiveBoolean(this, "downloadFiles", true)
    var downloadFiles by downloadFilesDelegate

    private val downloadOnlyWiFiDelegate = ActiveBoolean(this, "downloadOnlyWiFi", true)
    var downloadOnlyWiFi by downloadOnlyWiFiDelegate

    private val saveInGalleryDelegate = ActiveBoolean(this, "saveInGallery", false)
    var saveInGallery by saveInGalleryDelegate

    private val notificationModeDelegate = ActiveInt(this, "notificationMode", DEFAULT_NOTIFICATION_MODE)
    var notificationMode by notificationModeDelegate

    /**
     * Returns the stored boolean, or defaultValue when the key is missing. For example, a missing
     * downloadFiles key gives true.
     */
    override fun getInitialValue(name: String, defaultValue: Boolean) =
            preferences.getBoolean(name, defaultValue)

    /**
     * apply() writes asynchronously. The event carries no name or value, so listeners must re-read
     * the settings.
     */
    override fun onPropertyChanged(name: String, value: Boolean) {
        preferences
            .edit()
            .putBoolean(name, value)
            .apply()


        eventBus.post(AppSettingChanged())
    }

    /**
     * Works like the boolean overload, using getInt for notificationMode.
     */
    override fun getInitialValue(name: String, defaultValue: Int) =
            preferences.getInt(name, defaultValue)

    override fun onPropertyChanged(name: String, value: Int) {
        preferences
            .edit()
            .putInt(name, value)
            .apply()


        eventBus.post(AppSettingChanged())
    }
}
