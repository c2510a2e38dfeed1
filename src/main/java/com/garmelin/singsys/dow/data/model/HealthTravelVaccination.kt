/*
 * Holds one vaccination record and converts it to and from an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order: id, both dates, name,
 * description, hidden flag, countries. Adding or moving a field means changing both methods
 * together.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class HealthTravelVaccination (
        var _id: String = "",
        var updatedAt: Date? = Date(),
        var createdAt: Date? = Date(),
        var name: String? = "",
        var description: String? = "",
        var isHidden: Boolean? = false,
        var countries: List<String> = ArrayList()
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeSerializable(updatedAt)
        parcel.writeSerializable(createdAt)
        parcel.writeString(name)
        parcel.writeString(description)
        // A nullable Boolean takes two ints, a presence flag and then the value: true writes 1,1,
        // false writes 1,0, and null writes only 0.
        isHidden?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        }?: run {
            parcel.writeInt(0)
        }
        parcel.writeStringList(countries)
    }

    companion object CREATOR : Parcelable.Creator<HealthTravelVaccination> {
        override fun createFromParcel(parcel: Parcel): HealthTravelVaccination {
            // Fields are read in write order. The second int of the hidden flag is read only when
            // the presence flag is nonzero, which matches the single 0 written for null.
            return HealthTravelVaccination(
                    parcel.readString()!!,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<HealthTravelVaccination?> {
            return arrayOfNulls(size)
        }
    }
}
