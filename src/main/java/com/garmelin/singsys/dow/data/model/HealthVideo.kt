/*
 * Holds one health video entry and converts it to and from an Android Parcel. writeToParcel writes
 * six strings, three nullable Booleans and the topic list. CREATOR.createFromParcel reads them
 * back in exactly that order, so any field change must be made in both methods.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class HealthVideo (
    var _id: String = "",
    var title: String? = "",
    var thumbnail: String? = "",
    var synopsis: String? = "",
    var link: String? = "",
    var contentType: String? = "youtube",
    var isFeatured: Boolean? = false,
    var isHidden: Boolean? = false,
    var isRecommended: Boolean? = false,
    var healthtopics: List<String> = ArrayList()
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(title)
        parcel.writeString(thumbnail)
        parcel.writeString(synopsis)
        parcel.writeString(link)
        parcel.writeString(contentType)

        // Each nullable Boolean is a presence int, followed by a value int only when present: null
        // writes 0, true writes 1 then 1.
        isFeatured?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        }?: run {
            parcel.writeInt(0)
        }

        isHidden?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        }?: run {
            parcel.writeInt(0)
        }

        isRecommended?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        }?: run {
            parcel.writeInt(0)
        }
        parcel.writeStringList(healthtopics)
    }

    companion object CREATOR : Parcelable.Creator<HealthVideo> {
        override fun createFromParcel(parcel: Parcel): HealthVideo {
            // The three Boolean reads run left to right. For a null flag only one int is consumed,
            // so the next read lands on the following flag's marker. The _id and topic list are
            // asserted non-null with !!.
            return HealthVideo(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<HealthVideo?> {
            return arrayOfNulls(size)
        }
    }
}
