/*
 * Holds six nullable address strings, each defaulting to empty, and makes them Parcelable by hand:
 * writeToParcel writes them in declaration order and Creator reads them back in that same order.
 */
package com.garmelin.singsys.dow.data.request

import android.os.Parcel
import android.os.Parcelable

data class Address(
    var postal: String? = "",
    var description: String? = "",
    var country: String? = "",
    var unit: String? = "",
    var block: String? = "",
    var street: String? = ""
) : Parcelable {
    /**
     * Joins only description, country and postal with spaces; a null field prints as the text
     * null.
     */
    override fun toString(): String {
        return "$description $country $postal"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel, or fields come back
        // swapped.
        parcel.writeString(postal)
        parcel.writeString(description)
        parcel.writeString(country)
        parcel.writeString(unit)
        parcel.writeString(block)
        parcel.writeString(street)
    }

    class Creator : Parcelable.Creator<Address?> {
        override fun createFromParcel(`in`: Parcel): Address? {
            return Address(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address?> = Creator()
    }
}
