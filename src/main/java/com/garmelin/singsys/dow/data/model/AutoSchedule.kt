/*
 * Carries one schedule entry between Android components as a Parcelable, holding start and end
 * times, an alias and an optional provider and organization. The secondary constructor reads
 * fields in exactly the order writeToParcel writes them, so any change on one side must be
 * mirrored on the other.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class AutoSchedule(
    val _id: String,
    val twilioToken: String?,
    val timeStart:Date = Date(),
    val timeEnd:Date = Date(),
    val alias:String = "",
    val provider:DoctorAssigned? = null,
    val organization:Organization? = null
) : Parcelable {
    /**
     * Dates are restored by deserialization, and a leading int of 0 means the nested object is
     * absent and becomes null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date,
        parcel.readString()!!,
        if (parcel.readInt() != 0) DoctorAssigned.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Organization.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(twilioToken)
        parcel.writeSerializable(timeStart)
        parcel.writeSerializable(timeEnd)
        parcel.writeString(alias)
        // Each nested object is preceded by a 1 or 0 presence flag so the reader knows whether to
        // parse it.
        if (provider != null) {
            parcel.writeInt(1)
            provider.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }
        if (organization != null) {
            parcel.writeInt(1)
            organization.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoSchedule> {
        override fun createFromParcel(parcel: Parcel): AutoSchedule {
            return AutoSchedule(parcel)
        }

        override fun newArray(size: Int): Array<AutoSchedule?> {
            return arrayOfNulls(size)
        }
    }
}
