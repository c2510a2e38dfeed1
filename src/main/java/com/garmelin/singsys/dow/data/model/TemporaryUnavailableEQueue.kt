/*
 * Holds an optional date window during which the e-queue is off and passes it between components
 * as a Parcelable. isEQueueUnavailable checks the current time against that window.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import com.garmelin.singsys.dow.utils.AgeCalculator

data class TemporaryUnavailableEQueue(
    val startDate: String?,
    val endDate: String?,
    val isUnavailable: Boolean?
) : Parcelable {
    /**
     * The third value is a presence int followed by the boolean as 0 or 1, mirroring
     * writeToParcel, so a null isUnavailable survives the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        if (isUnavailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isUnavailable) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns true only when both dates parse and now lies between them, with both ends included.
     * The isUnavailable field is not consulted, and a missing or unparsable date gives false.
     */
    fun isEQueueUnavailable(): Boolean {
        val now = AgeCalculator.now()
        val startDate = AgeCalculator.parseDate(startDate)
        val endDate = AgeCalculator.parseDate(endDate)
        if (startDate != null && endDate != null) {
            if (now.time >= startDate.time && now.time <= endDate.time) {
                return true
            }
        }
        return false
    }

    companion object CREATOR : Parcelable.Creator<TemporaryUnavailableEQueue> {
        override fun createFromParcel(parcel: Parcel): TemporaryUnavailableEQueue {
            return TemporaryUnavailableEQueue(parcel)
        }

        override fun newArray(size: Int): Array<TemporaryUnavailableEQueue?> {
            return arrayOfNulls(size)
        }
    }

}
