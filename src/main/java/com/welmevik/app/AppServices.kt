/*
 * Declares the shared services the app exposes: image loading, phone number handling, call
 * handling and the event bus.
 */
package com.welmevik.app

import com.welmevik.app.calls.MobileCallService
import com.nostra13.universalimageloader.core.ImageLoader
import de.greenrobot.event.EventBus
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

interface AppServices {

    val imageLoader: ImageLoader

    val phoneNumberUtil: PhoneNumberUtil

    val callService: MobileCallService

    val appEventBus: EventBus

}
