/*
 * Session can be written to a Parcel and read back, and the companion CREATOR must read fields in
 * exactly the order writeToParcel writes them. The nullable provider is preceded by an int flag: 1
 * when present, 0 when null.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class Session(
    val _id: String,
    val twilioToken: String?,
    val provider: Doctor?,
    val rated: Boolean = false,
    val alias: String = "",
    val chronicIllnessType: String? = null,
    val teleconsultationType: String? = null,
    val speciality: String? = null,
    val agoraPatientToken: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Session> {
        override fun createFromParcel(parcel: Parcel): Session {
            return Session(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else Doctor.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Session?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(twilioToken)
        provider?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)

        }
        // Writes the 0 flag that createFromParcel reads as no provider.
        if (provider == null) parcel.writeInt(0)
        parcel.writeInt(if (rated) 1 else 0)
        parcel.writeString(alias)
        parcel.writeString(chronicIllnessType)
        parcel.writeString(teleconsultationType)
        parcel.writeString(speciality)
        parcel.writeString(agoraPatientToken)
    }
}
