/*
 * Two-string speciality model made Parcelable so it can be passed in an Intent or Bundle;
 * writeToParcel and the Parcel constructor are paired through CREATOR.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class Speciality (
    val _id: String,
    val name: String
): Parcelable {
    /**
     * Reads in the same order writeToParcel writes, _id then name; a null string read here throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Speciality> {
        override fun createFromParcel(parcel: Parcel): Speciality {
            return Speciality(parcel)
        }

        override fun newArray(size: Int): Array<Speciality?> {
            return arrayOfNulls(size)
        }
    }
}
