/*
 * Carries one client temperature record and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. The optional
 * cancel reasons go out as a presence flag, then a count, then the strings. CREATOR rebuilds
 * instances through that constructor.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class TemperatureTracking(
    val _id: String,
    val client: String,
    val temperature: Double,
    val createdAt: String,
    val updatedAt: String,
    val cancelReasons: ArrayList<String>?
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            // A nonzero flag means a list follows as its size and then that many strings; a zero
            // flag gives null rather than an empty list.
            val size = parcel.readInt()
            val list = ArrayList<String?>(size)
            repeat(size) { list.add(parcel.readString()) }
            list as ArrayList<String>
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(client)
        parcel.writeDouble(temperature)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        if (cancelReasons != null) {
            parcel.writeInt(1)
            parcel.writeInt(cancelReasons.size)
            cancelReasons.forEach {
                parcel.writeString(it)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemperatureTracking> {
        override fun createFromParcel(parcel: Parcel): TemperatureTracking {
            return TemperatureTracking(parcel)
        }

        override fun newArray(size: Int): Array<TemperatureTracking?> {
            return arrayOfNulls(size)
        }
    }

}
