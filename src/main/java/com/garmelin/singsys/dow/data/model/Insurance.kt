/*
 * Makes an insurance record Parcelable by hand so it can be passed through Android parcels.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and with the
 * same encoding, or every later field is read from the wrong slot.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class Insurance(
    val _id: String,
    val updatedAt: String?,
    val createdAt: String?,
    val type: String?,
    val company: String?,
    val phone: String?,
    val email: String?,
    val link: String?,
    val __v: Int?,
    val companylogoImage: String?,
    val isHidden: Boolean?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        parcel.writeString(type)
        parcel.writeString(company)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(link)
        // A nullable Int is written as a presence flag, then the value if present: 7 becomes 1,7
        // and null becomes 0 alone. The reader checks the flag before it reads a second Int.
        __v?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(companylogoImage)
        // Same flag scheme for the Boolean: false becomes 1,0, true becomes 1,1 and null becomes
        // 0.
        isHidden?.let {
            parcel.writeInt(1) // Indicate that isHidden is not null
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Insurance> {
        override fun createFromParcel(parcel: Parcel): Insurance {
            // The first string is force-unwrapped because _id is non-null, so a parcel holding a
            // null there throws here.
            return Insurance(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<Insurance?> {
            return arrayOfNulls(size)
        }
    }
}
