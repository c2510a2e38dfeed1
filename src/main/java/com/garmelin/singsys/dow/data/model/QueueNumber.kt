/*
 * Holds one clinic queue entry and lets it pass as a Parcelable, with writeToParcel and the
 * CREATOR handling the same fields in the same order. Its status string is matched to a
 * QueueStatus constant, and the boolean getters built on that match decide what is shown, such as
 * the cancel button or the consultation and dispensary parts. getTimeAtClinic adds the estimated
 * wait in minutes to requestTime and formats the result, capped at the closing time of the
 * clinic's current time slot.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import com.garmelin.singsys.dow.utils.AgeCalculator
import java.util.Date

data class QueueNumber(val _id: String,
                       val clinic: Clinic?,
                       val requestTime: Date,
                       val queueNumber: String,
                       val queueId: String,
                       val status: String?,
                       val qrCodeUrl: String?,
                       val roomNo: String?,
                       val expiryDateTime: String?,
                       val rating: Int?,
                       var estimatedWaitTime: Int?): BaseObservable(), Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QueueNumber> {
            override fun createFromParcel(source: Parcel): QueueNumber {
                // Reads fields in exactly the order writeToParcel writes them; a 0 flag int means
                // the next nullable value was written as null, so changing either side alone
                // shifts every later read.
                return QueueNumber(source.readString()!!,
                    if (source.readInt() != 0) Clinic.CREATOR.createFromParcel(source) else null,
                    source.readSerializable() as Date, source.readString()!!, source.readString()!!,
                    source.readString(), source.readString(), source.readString(),
                    source.readString(),
                        if (source.readInt() != 0) source.readInt() else null,
                        if (source.readInt() != 0) source.readInt() else null)
            }
            override fun newArray(size: Int): Array<QueueNumber?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(_id)
            // A 1 flag comes before a parcelled clinic; a 0 alone marks null.
            if (clinic != null) { writeInt(1); clinic.writeToParcel(parcel, 0) } else { writeInt(0) }
            writeSerializable(requestTime)
            writeString(queueNumber)
            writeString(queueId)
            writeString(status)
            writeString(qrCodeUrl)
            writeString(roomNo)
            writeString(expiryDateTime)
            // For example, rating 4 writes 1 then 4, while a null rating writes only 0.
            if (rating != null) { writeInt(1); writeInt(rating) } else { writeInt(0) }
            if (estimatedWaitTime != null) { writeInt(1); writeInt(estimatedWaitTime!!) } else { writeInt(0) }
        }
    }

    /**
     * Scans every QueueStatus constant and returns the first whose value equals status, or null
     * when none matches, so an unknown status makes every show getter below false.
     */
    fun getQueueStatus(): QueueStatus? {
        (0 until QueueStatus.values().size).forEach { index ->
            val queueStatus = QueueStatus.values()[index]
            if (queueStatus.value == status) {
                return queueStatus
            }
        }
        return null
    }

    fun getShowConsultation(): Boolean { return getQueueStatus() == QueueStatus.CALLED || getQueueStatus() == QueueStatus.CASHIERING }

    fun getShowDispensary(): Boolean { return getQueueStatus() == QueueStatus.CASHIERING }

    fun getShowStatusIcon(): Boolean {
        return getQueueStatus() == QueueStatus.ARRIVED ||
                getQueueStatus() == QueueStatus.REGISTERED ||
                getQueueStatus() == QueueStatus.CALLED ||
                getQueueStatus() == QueueStatus.REQUEUED ||
                getQueueStatus() == QueueStatus.CASHIERING ||
                getQueueStatus() == QueueStatus.MISSEDCALLED
    }

    fun getShowCancelButton(): Boolean {
        return getQueueStatus() == QueueStatus.CREATED ||
                getQueueStatus() == QueueStatus.ARRIVED ||
                getQueueStatus() == QueueStatus.MISSEDCALLED
    }

    fun getShowRegistered(): Boolean {
        return getQueueStatus() == QueueStatus.REGISTERED ||
                getQueueStatus() == QueueStatus.REQUEUED ||
                getQueueStatus() == QueueStatus.CASHIERING ||
                getQueueStatus() == QueueStatus.CALLED ||
                getQueueStatus() == QueueStatus.MISSEDCALLED
    }

    // Expected visit time, capped at the closing time of the clinic's current time slot
    fun getTimeAtClinic(): String {
        // The wait itself comes from this entry's estimatedWaitTime.
        return if (estimatedWaitTime != null && clinic != null) {
            // For example, 20 minutes gives 1,200,000
            // ms added to requestTime.
            val timeWaitAtClinic = estimatedWaitTime!! * ONE_MINUTE_IN_MILLIS
            val expectedVisitTime = Date((requestTime.time + timeWaitAtClinic))
            // A clinic with no current time slot, or a null closed time, leaves the visit time
            // uncapped.
            val closedTime = clinic.currentTimeSlot?.getClosedTime(requestTime)
            // Example: a request at 16:50 with a 20 minute wait gives 17:10; if the slot closes at
            // 17:00, 17:00 is formatted instead. With no estimate or no clinic the result is "-".
            if (closedTime != null && closedTime.time < expectedVisitTime.time) {
                AgeCalculator.formatTime(closedTime)
            } else {
                AgeCalculator.formatTime(expectedVisitTime)
            }
        } else { "-" }
    }
}
