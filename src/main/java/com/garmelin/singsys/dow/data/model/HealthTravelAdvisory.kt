/*
 * Models a health travel advisory that Android components can pass to each other as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class HealthTravelAdvisory(
    var _id : String = "",
    var createdAt: Date? = Date(),
    var title: String? = "",
    var description: String? = "",
    var thumbnail: String? = "",
    var html: String? = "",
    var url: String? = "",
    var isHidden: Boolean? = false) : Parcelable {

    /**
     * Reads fields in writeToParcel's order; the !! throws on a null first string, which parcels
     * written here never hold because _id is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // A leading flag marks whether a value follows
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeSerializable(createdAt)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(thumbnail)
        parcel.writeString(html)
        parcel.writeString(url)
        // A local copy lets Kotlin smart-cast the var; true writes 1 then 1, false writes 1 then
        // 0, and null writes only 0.
        val hidden = isHidden
        if (hidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hidden) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthTravelAdvisory> {
        override fun createFromParcel(parcel: Parcel): HealthTravelAdvisory {
            return HealthTravelAdvisory(parcel)
        }

        override fun newArray(size: Int): Array<HealthTravelAdvisory?> {
            return arrayOfNulls(size)
        }
    }

}
