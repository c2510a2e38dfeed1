/*
 * A bookable appointment slot that can be sent through a Parcel: writeToParcel flattens the fields
 * and CREATOR rebuilds the slot from them, so both sides must agree on field order.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class AppointmentSlot(
    val RMGSlotId: String?,
    val RMGDoctorId: String?,
    val type: String?,
    val startTime: String?,
    val endTime: String?,
    val slotId: String?,
    val availability: Boolean,
    val date: String?
) : Parcelable {

    /**
     * Writes the fields in declaration order, and createFromParcel reads them back in that same
     * order, so a reorder on one side alone moves values into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(RMGSlotId)
        parcel.writeString(RMGDoctorId)
        parcel.writeString(type)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(slotId)
        // availability is stored as the int 1 or 0.
        parcel.writeInt(if (availability) 1 else 0)
        parcel.writeString(date)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppointmentSlot> {
        /**
         * Reads in writeToParcel's order, and any nonzero int becomes availability true.
         */
        override fun createFromParcel(parcel: Parcel): AppointmentSlot {
            return AppointmentSlot(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString())
        }

        override fun newArray(size: Int): Array<AppointmentSlot?> {
            return arrayOfNulls(size)
        }
    }
}
