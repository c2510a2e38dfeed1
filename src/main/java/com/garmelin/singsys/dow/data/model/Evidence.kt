/*
 * Holds one evidence item and flattens it into a Parcel as two nullable strings, then two nullable
 * Booleans, each written as a presence flag followed by 1 or 0.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class Evidence(
        var id: String? = "",
        var choice_id: String? = "",
        var initial: Boolean? = null,
        var related: Boolean? = null
):Parcelable {
    /**
     * Each Boolean reads its flag first and reads the value only when the flag is non-zero, so the
     * order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(choice_id)
        // For example, initial=false writes 1 then 0 and reads back as false, not null.
        if (initial == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if (initial == true) 1 else 0)
        }
        if (related == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if (related == true) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Evidence> {
        override fun createFromParcel(parcel: Parcel): Evidence {
            return Evidence(parcel)
        }

        override fun newArray(size: Int): Array<Evidence?> {
            return arrayOfNulls(size)
        }
    }
}
