/*
 * Parcelable education record. writeToParcel writes the fields one by one, and the CREATOR
 * companion reads them back in the same order to rebuild an equal instance.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class Education(
        val institute: String?,
        val typeOfCert: String?,
        val gradDate: String?,
        val _id: String?,
        val isVerified: Boolean? = false,
        val country: String?,
        val university: String?

) : Parcelable {
    /**
     * The write order here must match createFromParcel exactly, or every later field is read from
     * the wrong slot. Nullable strings are written as they are.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(institute)
        parcel.writeString(typeOfCert)
        parcel.writeString(gradDate)
        parcel.writeString(_id)
        // A presence flag precedes the value of the nullable Boolean.
        if (isVerified != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isVerified) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(country)
        parcel.writeString(university)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires a static CREATOR, and naming the companion object CREATOR supplies it.
     */
    companion object CREATOR : Parcelable.Creator<Education> {
        override fun createFromParcel(parcel: Parcel): Education {

            val institute = parcel.readString()
            val typeOfCert = parcel.readString()
            val gradDate = parcel.readString()
            val _id = parcel.readString()
            // Flag 0 means null, and the second int is not read. false is written as 1 then 0 and
            // read back as false, and true as 1 then 1.
            val isVerified = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val country = parcel.readString()
            val university = parcel.readString()
            return Education(institute, typeOfCert, gradDate, _id, isVerified, country, university)

        }

        override fun newArray(size: Int): Array<Education?> {
            return arrayOfNulls(size)
        }
    }

}
