/*
 * Carries an assigned doctor's id, name and avatar across a Parcel, writing and reading the three
 * strings in one fixed order.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The doctor that an auto-scheduled session is assigned to.
 */
data class DoctorAssigned(
    val _id: String? = null,
    val name: String? = null,
    val avatar: String? = null
) : Parcelable {
    /**
     * The write order here must match the read order in createFromParcel; swapping two lines would
     * swap the fields on the way back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(name)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DoctorAssigned> {
        override fun createFromParcel(parcel: Parcel) =
            DoctorAssigned(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<DoctorAssigned?> = arrayOfNulls(size)
    }
}
