/*
 * Reverse-geocodes one LatLng off the main thread into a single "address line, locality, country"
 * string. Subclasses override onPostExecute to receive that string, or null when nothing was
 * found.
 */
package com.welmevik.app.ui.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.AsyncTask
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

open class GeoCoderTask(
        private val mContext: Context
) : AsyncTask<LatLng?, Void?, String?>() {

    override fun doInBackground(vararg params: LatLng?): String? {
        // Place names come back in the device's default locale.
        val geocoder = Geocoder(mContext, Locale.getDefault())
        var formatted: String? = null
        try {
            val addresses: List<Address>? =
                    geocoder.getFromLocation(params[0]!!.latitude, params[0]!!.longitude, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                val address = addresses[0]
                val country = address.countryName
                // Missing parts are filled in: with no locality and country X, the result is
                // "line, unknown, X"; with no address lines, it starts with ", ".
                val line = if (address.maxAddressLineIndex >= 0) address.getAddressLine(0) else ""
                formatted = line + ", " + (if (address.locality != null) address.locality else "unknown") +
                        ", " + (country ?: "unknown")
            }
        } catch (ignored: Exception) {
        }
        return formatted
    }
}
