/*
 * Carries a type, a text and an optional list of ItemsSymptom, and turns them into an Android
 * Parcel and back. writeToParcel writes type, text, a 1 or 0 presence flag and, when present, the
 * count and each item, and the Parcel constructor reads them in that same order.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class QuestionSymptom(
    var type: String? = "",
    var text: String? = "",
    var items: List<ItemsSymptom>? = ArrayList()
) : Parcelable {
    /**
     * Each read must follow the write order in writeToParcel, because swapping any two shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        // presence flag, then size and the items themselves
        if (parcel.readInt() != 0) {
            List(parcel.readInt()) { ItemsSymptom.CREATOR.createFromParcel(parcel) }
        } else {
            null
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(text)
        // The local copy lets the mutable property smart-cast to non-null.
        val items = items
        if (items != null) {
            // Two items write 1, 2 and then both records, while an empty list writes 1, 0 and
            // reads back as empty, not null.
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the name CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<QuestionSymptom> {
        override fun createFromParcel(parcel: Parcel): QuestionSymptom {
            return QuestionSymptom(parcel)
        }

        override fun newArray(size: Int): Array<QuestionSymptom?> {
            return arrayOfNulls(size)
        }
    }
}
