/*
 * Groups three lists of ItemsSymptom and parcels them. Each list is written and read on its own,
 * in the fixed order supporting, conflicting, unconfirmed.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class ExplainSymptomResponse(
        var supporting_evidence: List<ItemsSymptom>? = arrayListOf(),
        var conflicting_evidence: List<ItemsSymptom>? = arrayListOf(),
        var unconfirmed_evidence: List<ItemsSymptom>? = arrayListOf()
):Parcelable {
    // Each list is a presence flag, then its size, then its items
    constructor(parcel: Parcel) : this(

        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { ItemsSymptom.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { ItemsSymptom.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { ItemsSymptom.CREATOR.createFromParcel(parcel) }
    ) {
    }

    /**
     * A null list writes only 0 and reads back as null. An empty list writes 1 then 0 and reads
     * back as an empty list, so null and empty stay distinct.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (supporting_evidence == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            // The size written here tells the reader how many items to build. With two items the
            // stream is 1, 2, then each item's own fields.
            parcel.writeInt(supporting_evidence?.size!!)
            // Items follow back to back with no per-item marker, so ItemsSymptom's reader must
            // consume exactly what its writeToParcel emits.
            for (d in supporting_evidence!!){
                d.writeToParcel(parcel, 0)
            }
        }
        if (conflicting_evidence == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            parcel.writeInt(conflicting_evidence?.size!!)
            for (d in conflicting_evidence!!){
                d.writeToParcel(parcel, 0)
            }
        }
        if (unconfirmed_evidence == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            parcel.writeInt(unconfirmed_evidence?.size!!)
            for (d in unconfirmed_evidence!!){
                d.writeToParcel(parcel, 0)
            }
        }

    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExplainSymptomResponse> {
        override fun createFromParcel(parcel: Parcel): ExplainSymptomResponse {
            return ExplainSymptomResponse(parcel)
        }

        override fun newArray(size: Int): Array<ExplainSymptomResponse?> {
            return arrayOfNulls(size)
        }
    }


}
