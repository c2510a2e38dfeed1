/*
 * Holds one symptom entry: descriptive strings, an optional probability and optional extras, sent
 * between Android components through a Parcel. writeToParcel writes the fields in declared order,
 * and the secondary constructor reads them back in exactly that order, so any added, removed or
 * reordered field must change both together. The two nullable non-string fields are each preceded
 * by an int flag. CREATOR is what the framework calls to rebuild single instances and arrays.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class ConditionSymptom(
    var id: String? = "0",
    var name: String? = "",
    var common_name: String? = "",
    val probability: Double? = 0.0,
    var sex_filter: String? = "",
    var prevalence: String? = "",
    var acuteness: String? = "",
    var severity: String? = "",
    var extras: ConditionExtrasSymptom? = null,
    var triage_level: String? = ""
) : Parcelable {
    // Nullable fields are preceded by an int presence flag in the parcel
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ConditionExtrasSymptom.CREATOR.createFromParcel(parcel) as ConditionExtrasSymptom else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(common_name)
        val probability = this.probability
        if (probability != null) {
            // Flag 1 tells the reader a double follows; flag 0 means null and nothing else is
            // written for this field.
            parcel.writeInt(1)
            parcel.writeDouble(probability)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(sex_filter)
        parcel.writeString(prevalence)
        parcel.writeString(acuteness)
        parcel.writeString(severity)
        // A local copy of the mutable extras lets the null check smart-cast it, and guarantees the
        // value written is the one checked.
        val extras = this.extras
        if (extras != null) {
            parcel.writeInt(1)
            // Extras are written inline into the same parcel, so the reader hands the parcel to
            // the extras creator at exactly this point in the stream.
            extras.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(triage_level)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so the contents mask is zero.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConditionSymptom> {
        override fun createFromParcel(parcel: Parcel): ConditionSymptom {
            return ConditionSymptom(parcel)
        }

        override fun newArray(size: Int): Array<ConditionSymptom?> {
            // Slots start as null for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}
