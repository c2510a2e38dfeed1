/*
 * Models a clinic that notifies data binding of changes and can be passed through a Parcel. Its
 * ETA and status are derived from the current time slot, and the temporary e-queue can override
 * the status. Nullable parts are written behind a 1/0 presence flag, so the parcel constructor
 * must read in exactly the order writeToParcel writes.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

data class Clinic(
    val _id: String,
    val name: String,
    val address: ClinicAddress,
    var estimatedWaitTime: Int?,
    val timeSlots: ArrayList<TimeSlot>?,
    val currentTimeSlot: TimeSlot?,
    val contact: String,
    val temporaryEQueue: TemporaryUnavailableEQueue?,
    var distanceFromYou: Double = 0.0
) : BaseObservable(), Parcelable {

    /**
     * Uses estimatedWaitTime whenever there is no current time slot.
     */
    val currentETATime: Int?
        get() = currentTimeSlot?.getCurrentETATime() ?: estimatedWaitTime

    val status: ClinicStatus
        get() {
            val status = currentTimeSlot?.getStatus() ?: ClinicStatus.CLOSED
            // Temporary unavailability wins over any slot status, and with no current slot the
            // base status is CLOSED.
            return if(temporaryEQueue?.isEQueueUnavailable() == true) ClinicStatus.TEMPORARY_UNAVAILABLE else status
        }

    /**
     * Bindable expanded state of this clinic.
     */
    @get:Bindable
    var isExpandedObservable = false
        set(value) {
            // Every assignment notifies observers, even when the value is unchanged.
            field = value
            // binding id of expandedObservable
            notifyPropertyChanged(24)
        }

    /**
     * Reads fields in the same order writeToParcel writes them, so a change to one side must be
     * mirrored in the other or every later field is misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ClinicAddress.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.let {
            // The presence flag comes first, then a count, then that many TimeSlot records. For
            // example, flag 1 with size 2 reads two slots.
            if (parcel.readInt() != 0) {
                val size = it.readInt()
                val timeSlotArray = ArrayList<TimeSlot>(size)
                for (i in 0 until size) {
                    timeSlotArray.add(TimeSlot.CREATOR.createFromParcel(parcel))
                }
                timeSlotArray
            } else null
        },
        parcel.let {
            if (parcel.readInt() != 0)
                TimeSlot.CREATOR.createFromParcel(parcel)
            else null
        },
        parcel.readString()!!,
        parcel.let {
            if (parcel.readInt() != 0)
                TemporaryUnavailableEQueue.CREATOR.createFromParcel(parcel)
            else null
        },
        parcel.readDouble()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(name)
        address.writeToParcel(parcel, 0)
        // A nullable field is prefixed by 1 when present and 0 when null, matching the checks in
        // the parcel constructor.
        estimatedWaitTime?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        timeSlots?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // map only writes each slot in list order, and its result is discarded.
            timeSlots.map { timeSlot ->
                timeSlot.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        currentTimeSlot?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        parcel.writeString(contact)

        temporaryEQueue?.let {
            parcel.writeInt(1)
            temporaryEQueue.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        // Written last so that the constructor's final readDouble picks it up, and the expanded
        // state is not parcelled.
        parcel.writeDouble(distanceFromYou)
    }

    companion object CREATOR : Parcelable.Creator<Clinic> {
        override fun createFromParcel(parcel: Parcel): Clinic {
            return Clinic(parcel)
        }

        override fun newArray(size: Int): Array<Clinic?> {
            return arrayOfNulls(size)
        }
    }
}
