/*
 * Screen contract for phone entry: it shows a phone number and a nullable region code, plus
 * progress and no-internet states.
 */
package com.welmevik.app.ui.socials.phone

import com.welmevik.app.ui.mvp.MVPView
import com.welmevik.app.ui.mvp.views.DialogProgressMVPView
import com.welmevik.app.ui.mvp.views.NoInternetMVPView

interface EnterPhoneMVPView : MVPView, DialogProgressMVPView, NoInternetMVPView {
    fun updatePhoneNumber(phoneNumber: String)
    fun updateRegionCode(regionCode: String?)
}
