/*
 * Carries a symptom query's age, sex, evidence and target across Android components as a
 * Parcelable; writeToParcel and the Parcel constructor, reached via CREATOR, must keep the same
 * field order.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class SymptomRequest (
    var age: String? = "",
    var sex: String? = "",
    var evidence: MutableList<Evidence> = mutableListOf(),
    var target: String? = null
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        mutableListOf<Evidence>().apply {
            // Reads the count that writeToParcel wrote, then that many Evidence records; with a
            // count of 2, two records are consumed before target is read.
            repeat(parcel.readInt()){
                val evidence=(Evidence.createFromParcel(parcel))
                add(evidence)
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(age)
        parcel.writeString(sex)
        parcel.writeInt(evidence.size)
        evidence.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(target)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SymptomRequest> {
        override fun createFromParcel(parcel: Parcel): SymptomRequest {
            return SymptomRequest(parcel)
        }

        override fun newArray(size: Int): Array<SymptomRequest?> {
            return arrayOfNulls(size)
        }
    }

}
