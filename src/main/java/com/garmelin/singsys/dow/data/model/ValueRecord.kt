/*
 * Carries an optional float reading, a change flag and a date, and is made Parcelable by hand.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order: value, then
 * change, then date.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import com.garmelin.singsys.dow.util.format.FloatFormatter
import java.util.Date

data class ValueRecord(
    val value: Float?,
    val change: Boolean? = true,
    val date: Date? = Date()
): Parcelable{

   /**
    * A null value shows as "-"; otherwise FloatFormatter produces the text.
    */
   val getValue:String
       get() = value?.let { FloatFormatter.format(it) } ?: "-"


    // Each nullable field is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeFloat(value)
        }else{
            parcel.writeInt(0)
        }
        if (change != null){
            parcel.writeInt(1)
            // The Boolean is written as an int, with 1 for true and 0 for false.
            parcel.writeInt(if (change) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        // No presence flag is written here, because the serialized form can itself hold a null
        // date.
        parcel.writeSerializable(date)
    }

    override fun describeContents(): Int {
        return 0

    }

    class Creator : Parcelable.Creator<ValueRecord> {
        override fun createFromParcel(parcelReader:  Parcel): ValueRecord {
            val value:Float? = if (parcelReader.readInt()!=0) parcelReader.readFloat() else null
            // An explicit null stays null here, because the default of true applies only when the
            // argument is omitted.
            val change:Boolean? = if (parcelReader.readInt()!=0) parcelReader.readInt() != 0 else null
            val date:Date? = parcelReader.readSerializable()as Date?
            return ValueRecord(
                value, change, date
            )
        }
        override fun newArray(size: Int): Array<ValueRecord?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValueRecord> = Creator()
    }
}
