/*
 * Carries a picked location, its address text and the Uri of the saved map preview across Intents
 * as a Parcelable. The Parcel constructor reads the fields in the order writeToParcel writes them:
 * LatLng, address, Uri. Changing one order without the other breaks unparceling. CREATOR is
 * exposed as a static field through JvmField, as the Parcelable contract requires.
 */
package com.welmevik.app.ui.location

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/**
 * @see LocationActivity.EXTRA_LOCATION - extra key to receive this object
 * */
class PickedLocation(val latLon: LatLng, val address: String, val mapPreview: Uri) : Parcelable {
    /**
     * The address is always written as a non-null string, so the not-null assertion holds for data
     * written by this class.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(LatLng::class.java.classLoader) as LatLng,
            parcel.readString()!!,
            parcel.readValue(Uri::class.java.classLoader) as Uri) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(latLon)
        parcel.writeString(address)
        parcel.writeValue(mapPreview)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PickedLocation> {
            override fun createFromParcel(parcel: Parcel): PickedLocation {
                return PickedLocation(parcel)
            }

            override fun newArray(size: Int): Array<PickedLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
