/*
 * Wraps a patient ID so it can travel between Android components as a Parcelable.
 */
package com.garmelin.singsys.dow.data.request

import android.os.Parcel
import android.os.Parcelable

data class Patient(val _id: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Patient> {
        override fun createFromParcel(parcel: Parcel): Patient {
            // Reads back the one string writeToParcel wrote; !! throws if it is null.
            return Patient(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Patient?> {
            return arrayOfNulls(size)
        }
    }
}
