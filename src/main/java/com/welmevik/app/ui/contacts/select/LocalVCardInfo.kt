/*
 * Describes a local vCard entry as a caption, a vCard URI and an optional thumbnail URI, and lets
 * it be passed between Android components as a Parcelable.
 */
package com.welmevik.app.ui.contacts.select

import android.os.Parcel
import android.os.Parcelable

class LocalVCardInfo(
    val caption: String,
    val vCardUri: String,
    val thumbUri: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three strings are written in the same order that createFromParcel reads them back, so
     * any new field must be added at the same position in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(caption)
        dest.writeString(vCardUri)
        dest.writeString(thumbUri)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalVCardInfo> =
            object : Parcelable.Creator<LocalVCardInfo> {
                // The first two reads use a non-null assertion, so a parcel holding null for
                // caption or vCardUri throws here. A null thumbUri is kept as null.
                override fun createFromParcel(source: Parcel): LocalVCardInfo =
                    LocalVCardInfo(source.readString()!!, source.readString()!!, source.readString())

                override fun newArray(size: Int): Array<LocalVCardInfo?> =
                    arrayOfNulls(size)
            }
    }
}
