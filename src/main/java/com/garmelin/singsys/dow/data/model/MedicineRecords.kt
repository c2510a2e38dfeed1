/*
 * Medicine record model that can travel in an Android Parcel or through Java serialization. The
 * Creator rebuilds a record by reading fields in exactly the order writeToParcel writes them, so
 * both must change together. Nullable Booleans and the reminder each carry a leading presence int.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

data class MedicineRecords(
    val _id: String = "",
    val fileName: String? = "",
    val quantity: String? = null,
    val dosage: String? = null,
    val dateOfReport: Date? = null,
    val date: Date? = null,
    val description: String? = null,
    val isHidden: Boolean? = false,
    val isEditable: Boolean? = false,
    val attachment: List<String>? = arrayListOf(),
    val hasReminder: Boolean = false,
    val reminder: ReminderMedicine? = null
) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedicineRecords> = Creator()
    }

    class Creator : Parcelable.Creator<MedicineRecords> {
        /**
         * Each read mirrors a write in writeToParcel. _id is always written non-null, so
         * readString()!! holds. The reminder is rebuilt through ReminderMedicine's static CREATOR,
         * looked up by reflection.
         */
        override fun createFromParcel(p: Parcel): MedicineRecords = MedicineRecords(
            p.readString()!!,
            p.readString(),
            p.readString(),
            p.readString(),
            p.readSerializable() as Date?,
            p.readSerializable() as Date?,
            p.readString(),
            if (p.readInt() != 0) p.readInt() != 0 else null,
            if (p.readInt() != 0) p.readInt() != 0 else null,
            p.createStringArrayList(),
            p.readInt() != 0,
            if (p.readInt() != 0) (ReminderMedicine::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(p) as ReminderMedicine else null
        )

        override fun newArray(size: Int): Array<MedicineRecords?> = arrayOfNulls(size)
    }


    override fun describeContents() = 0

    override fun writeToParcel(p: Parcel, flags: Int) = with(p) {
        writeString(_id)
        writeString(fileName)
        writeString(quantity)
        writeString(dosage)
        writeSerializable(dateOfReport)
        writeSerializable(date)
        writeString(description)
        // Nullable Boolean encoding: null writes 0, false writes 1 then 0, and true writes 1 then
        // 1.
        if (isHidden != null) {
            writeInt(1)
            writeInt(if (isHidden) 1 else 0)
        } else this.writeInt(0)
        if (isEditable != null) {
            writeInt(1)
            writeInt(if (isEditable) 1 else 0)
        } else this.writeInt(0)
        writeStringList(attachment)
        writeInt(if (hasReminder) 1 else 0)
        reminder?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
    }

}
