/*
 * Defines a program record that can travel in an Android Parcel. It is written by writeToParcel
 * and rebuilt by CREATOR.createFromParcel in the same field sequence. Compared with
 * HealthArticles, it adds the link and originApp strings and has no topic list. originApp is
 * stored last, after the two flagged booleans.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class HealthProgram(
    var _id: String = "",
    var title: String? = "",
    var description: String? = "",
    var link: String? = "",
    var thumbnail: String? = "",
    var html: String? = "",
    var isHidden: Boolean? = false,
    var isRecommended: Boolean? = false,
    var originApp: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(link)
        parcel.writeString(thumbnail)
        parcel.writeString(html)
        // Nullable booleans: a presence flag followed by the value
        val hidden = isHidden
        if (hidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hidden) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val recommended = isRecommended
        if (recommended != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (recommended) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Written after the booleans, so the reader must read it last; moving it on only one side
        // shifts every later read.
        parcel.writeString(originApp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthProgram> {
        override fun createFromParcel(parcel: Parcel): HealthProgram {
            // Kotlin evaluates the arguments left to right, so each read lines up with its
            // matching write. Each flagged boolean consumes one int when null and two otherwise;
            // the !! on the id throws if the first string is null.
            return HealthProgram(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HealthProgram?> {
            return arrayOfNulls(size)
        }
    }
}
