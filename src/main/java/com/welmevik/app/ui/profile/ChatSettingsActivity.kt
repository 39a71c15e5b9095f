/*
 * Shows chat media settings as checkbox rows bound directly to model.settings, and asks for
 * storage permission when saving to the gallery is switched on. onCreate inflates the layout and
 * registers the permissions presenter. onStart rebuilds the list adapter every time. System
 * permission results are forwarded to the presenter, and the accept and deny callbacks act only on
 * request code 11, the code used when the gallery row requests permission.
 */
package com.welmevik.app.ui.profile

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.menu.CheckBoxMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.MenuAdapter
import com.welmevik.app.ui.menu.SeparatorMenuItem
import com.welmevik.layouts.NotificationSettingsLayout

class ChatSettingsActivity : CommandActivity(), PermissionsMVPView {

    private lateinit var layout: NotificationSettingsLayout
    private lateinit var permissionsPresenter: PermissionsPresenter<PermissionsMVPView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layout = NotificationSettingsLayout.inflate(this)

        setContentView(layout.notificationSettingsRoot)

        permissionsPresenter = presenterDelegate.register(savedInstanceState, PermissionsPresenter::class.java.name, { PermissionsPresenter() })
    }

    override fun onUserAcceptAction(requestCode: Int, fromDialog: Boolean) {
        when (requestCode) {
            // The list is redrawn only when the grant came through a dialog, so the gallery row
            // recomputes its warning subtext. Other request codes are ignored.
            11 -> if (fromDialog) {
                (layout.notificationSettingsRoot.adapter as MenuAdapter).notifyDataSetChanged()
            }
        }
    }

    override fun onUserDeniedAction(requestCode: Int, checkedNeverAskAgain: Boolean) {
        when (requestCode) {
            11 -> {
                // A denial switches saving to the gallery back off, so the setting does not stay
                // on without storage permission. The following refresh unchecks the row.
                model.settings.saveInGallery = false

                (layout.notificationSettingsRoot.adapter as MenuAdapter).notifyDataSetChanged()

                // The user is sent to system settings only after "never ask again", because the
                // app cannot prompt again in that case.
                if (checkedNeverAskAgain) {
                    showSnackbarGoToSettings(layout.notificationSettingsRoot, getRationaleForAction(requestCode))
                }
            }
        }
    }

    /**
     * Results are handed to the presenter rather than handled here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionsPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()

        // The rows read and write this settings object directly, so nothing in this class saves
        // the values separately.
        val settings = model.settings
        // The adapter is rebuilt in each onStart, so the rows reflect settings and permission
        // changes made while the activity was stopped.
        layout.notificationSettingsRoot.adapter = MenuAdapter(listOf<ContextMenuItem>(
                SeparatorMenuItem(),
                object : CheckBoxMenuItem(R.string.profile_chat_download_files) {
                    override var checked: Boolean
                    get() = settings.downloadFiles
                    set(value) {
                        settings.downloadFiles = value

                        // After 250 ms the whole list is redrawn, so the Wi-Fi-only row, whose
                        // enabled state reads downloadFiles, updates as well.
                        layout.notificationSettingsRoot.postDelayed(
                                { (layout.notificationSettingsRoot.adapter as MenuAdapter).notifyDataSetChanged() }, 250)
                    }
                    override var enabled: Boolean
                    get() = true
                    set(value) {}
                },
                object : CheckBoxMenuItem(R.string.profile_chat_download_wifi_only) {
                    // This row is enabled only while downloadFiles is on. Its own stored value is
                    // kept even while it is disabled.
                    override var enabled: Boolean
                    get() = settings.downloadFiles
                    set(value) {}
                    override var checked: Boolean
                    get() = settings.downloadOnlyWiFi
                    set(value) {
                        settings.downloadOnlyWiFi = value
                    }
                },
                object : CheckBoxMenuItem(R.string.profile_chat_save_gallery_description) {
                    override var checked: Boolean
                    get() {
                        val checked = settings.saveInGallery
                        // Reading checked also sets subText. If saving is on but
                        // WRITE_EXTERNAL_STORAGE is not granted, the help_photo_title hint is
                        // shown; in every other case 0 clears it. For example, checked true with
                        // permission denied shows the hint, and checked false shows nothing.
                        subText = (if (checked && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            R.string.help_photo_title
                        else
                            0)
                        return checked
                    }
                    set(value) {
                        // The value is stored before the permission check, so a later denial
                        // relies on onUserDeniedAction to reset it to false.
                        settings.saveInGallery = value

                        // Check disk permission
                        if (value) {
                            // This 11 must match the request code that the accept and deny
                            // callbacks check.
                            permissionsPresenter.checkOrRequestPermission(11)
                        }

                        layout.notificationSettingsRoot.postDelayed(
                                { (layout.notificationSettingsRoot.adapter as MenuAdapter).notifyDataSetChanged() }, 250)
                    }
                    override var enabled: Boolean
                    get() = true
                    set(value) {}
                },
                SeparatorMenuItem()
        ))
    }
}
