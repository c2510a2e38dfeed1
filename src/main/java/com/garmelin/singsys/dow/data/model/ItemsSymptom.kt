/*
 * A symptom entry with a mutable id, name and choice type, parcelled by hand. The id, name and
 * choice type are written and read back in that order.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class ItemsSymptom(
    var id: String? = "",
    var name: String? = "",
    var choiceType: SymptomChoiceType = SymptomChoiceType.NO_CHOICE
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The enum is stored by its constant name, so renaming a SymptomChoiceType constant breaks
        // reading older parcels.
        parcel.writeString(choiceType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemsSymptom> {
        override fun createFromParcel(parcel: Parcel): ItemsSymptom {
            return ItemsSymptom(
                parcel.readString(),
                parcel.readString(),
                SymptomChoiceType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ItemsSymptom?> {
            return arrayOfNulls(size)
        }
    }
}
