/*
 * Holds a location's coordinates and optional text fields, copies them through a Parcel in a fixed
 * order, and offers a single-line form of the description.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class ClinicAddress(
    val lat: Double,
    val lng: Double,
    val description: String?,
    val postal: String?,
    val country: String?
) : Parcelable {

    /**
     * Field order must match writeToParcel: two doubles, then description, postal and country.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Returns the description with line breaks replaced by spaces, or an empty string if there is none.
     */
    fun getTrimmedDescription(): String {
        // Null and empty descriptions both give an empty string. For example, "a\r\nb" becomes "a
        // b", while a lone \n stays as it is.
        return description?.let {
            if (it.isEmpty()) {
                ""
            } else {
                it.replace("\r\n", " ")
            }
        } ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeString(description)
        parcel.writeString(postal)
        parcel.writeString(country)
    }

    companion object CREATOR : Parcelable.Creator<ClinicAddress> {
        override fun createFromParcel(parcel: Parcel): ClinicAddress {
            return ClinicAddress(parcel)
        }

        override fun newArray(size: Int): Array<ClinicAddress?> {
            return arrayOfNulls(size)
        }
    }
}
