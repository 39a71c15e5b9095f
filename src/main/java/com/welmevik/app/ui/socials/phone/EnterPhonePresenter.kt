/*
 * Drives the phone-entry screen by posting commands to its view state. When auto-fill is allowed
 * it runs at creation, and it runs again once the phone permission request returns; each run reads
 * the device locale's country and sends it to the view as the region code.
 */
package com.welmevik.app.ui.socials.phone

import com.welmevik.app.AppInstance
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState

import java.util.Locale

class EnterPhonePresenter(
    private val canAutoFillPhone: Boolean
) : DebugPresenter<EnterPhoneMVPView>() {
    
    companion object {
        const val RC_PERMISSION_PHONE = 1
    }
    
    override fun onCreate() {
        super.onCreate()

        if (canAutoFillPhone) {
            autoFillForm()
        }
    }
    
    fun updateRegionCode(regionCode: String?) {
        // Posted under ViewState.KEEP through a dedicated command class rather than as a plain
        // lambda like updatePhone.
        viewState.post(ViewState.KEEP, UpdateRegionCodeCommand(regionCode))
    }
    
    private class UpdateRegionCodeCommand(
        private val regionCode: String?
    ): KeepCommand<EnterPhoneMVPView>() {
        override fun invoke(view: EnterPhoneMVPView) {
            view.updateRegionCode(regionCode)
        }
    }
    
    private fun updatePhone(phoneNumber: String) {
        viewState.post { it.updatePhoneNumber(phoneNumber) }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == RC_PERMISSION_PHONE) {
            autoFillForm()
        }
    }

    fun autoFillForm() {
        // Example: a locale country of "se" becomes "SE"; an empty or null country becomes null,
        // so the view gets null rather than an empty string.
        val regionISO = AppInstance.instance.resources.configuration.locale.country?.takeIf { it.isNotEmpty() }?.uppercase(Locale.getDefault())

        updateRegionCode(regionISO)
    }
}
