/*
 * Carries a test taker's personal details between Android components as a Parcelable.
 * writeToParcel writes the six strings in a fixed order, and Creator rebuilds the object by
 * reading them back in that same order.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class Covid19PersonalInfo(
    val idNum: String?,
    val idType: String?,
    val gender: String?,
    val testLocation: String?,
    val age: String?,
    val promoCode: String?
): Parcelable {
    /**
     * The write order must match the read order in createFromParcel exactly; swapping two lines
     * would silently put values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idNum)
        parcel.writeString(idType)
        parcel.writeString(gender)
        parcel.writeString(testLocation)
        parcel.writeString(age)
        parcel.writeString(promoCode)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Covid19PersonalInfo> = Creator()
    }

    class Creator : Parcelable.Creator<Covid19PersonalInfo> {
        override fun createFromParcel(`in`: Parcel): Covid19PersonalInfo {
            return Covid19PersonalInfo(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<Covid19PersonalInfo?> {
            return arrayOfNulls(size)
        }
    }

}
