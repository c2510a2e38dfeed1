/*
 * Describes one day's opening schedule as a closed flag plus optional open-hour ranges, and
 * answers questions about it against a given or the current time. Each query walks openHours in
 * order, skips ranges missing from or to, and acts on the first range that fits. Writing to and
 * reading from a Parcel share one field order, and the open hours are nested through OpenHour's
 * own parceling.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import com.garmelin.singsys.dow.utils.AgeCalculator
import java.util.Date

data class TimeSlot(
    val _id: String,
    val day: String,
    val closed: Boolean,
    val openHours: ArrayList<OpenHour>?
) : Parcelable {
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            // After a nonzero flag come the count and then each OpenHour in the form OpenHour
            // writes itself.
            val size = parcel.readInt()
            val list = ArrayList<OpenHour>(size)
            repeat(size) { list.add(OpenHour.CREATOR.createFromParcel(parcel) as OpenHour) }
            list
        } else null
    )

    /**
     * Returns the end of the first range containing requestTime, with both ends included, or null
     * when no range matches or there are no ranges.
     */
    fun getClosedTime(requestTime: Date): Date? {
        if (openHours.isNullOrEmpty()) return null
        for (openHour in openHours) {
            if (openHour.to == null || openHour.from == null) continue
            val diffTo = requestTime.time - openHour.getDateTimeByTo().time
            val diffFrom = requestTime.time - openHour.getDateTimeByFrom().time
            if (diffFrom >= 0 && diffTo <= 0) {
                return openHour.getDateTimeByTo()
            }
        }
        return null
    }

    /**
     * Gives the estimated wait of the first range that contains now; a wait of 0 counts as no
     * estimate and returns null.
     */
    fun getCurrentETATime(): Int? {
        if (openHours.isNullOrEmpty()) return null
        val requestTime = AgeCalculator.now()
        for (openHour in openHours) {
            if (openHour.to == null || openHour.from == null) continue
            if (openHour.getDateTimeByFrom().time <= requestTime.time && openHour.getDateTimeByTo().time >= requestTime.time) {
                return if (openHour.estimatedWaitTime != 0) openHour.estimatedWaitTime else return null
            }
        }
        return null
    }

    /**
     * The first range whose end is still ahead decides the result. Before its start it is CLOSED,
     * within 15 minutes of its end it is CLOSING_SOON, and otherwise NORMAL. For example, now
     * 10:50 with to 11:00 gives -diffTo of 10 minutes, so CLOSING_SOON. Having passed every end
     * gives CLOSED.
     */
    fun getStatus(): ClinicStatus {
        if (closed || openHours.isNullOrEmpty()) return ClinicStatus.CLOSED
        val requestTime = AgeCalculator.now()
        for (openHour in openHours) {
            if (openHour.to == null || openHour.from == null) continue
            val diffTo = requestTime.time - openHour.getDateTimeByTo().time
            if (diffTo < 0) {
                val diffFrom = requestTime.time - openHour.getDateTimeByFrom().time
                return  if (diffFrom < 0) ClinicStatus.CLOSED
                else if (-diffTo/(60 * 1000).toDouble() <= 15) {
                    ClinicStatus.CLOSING_SOON
                } else {
                    ClinicStatus.NORMAL
                }
            } else if (diffTo.toInt() == 0) {
                return ClinicStatus.CLOSING_SOON
            }
        }
        return ClinicStatus.CLOSED
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(day)
        parcel.writeInt(if (closed) 1 else 0)
        if (openHours != null) {
            parcel.writeInt(1)
            parcel.writeInt(openHours.size)
            openHours.forEach {
                it.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TimeSlot> {
        override fun createFromParcel(parcel: Parcel): TimeSlot = TimeSlot(parcel)

        override fun newArray(size: Int): Array<TimeSlot?> = arrayOfNulls(size)
    }

}
