/*
 * Holds doctor search filters and paging offsets, and flattens them into an Android Parcel so they
 * can pass between components. writeToParcel and the Parcel constructor must handle fields in the
 * same order: name, a 0/1 flag then the optional speciality, the same for organization, then skip,
 * limit and consultationType.
 */
package com.garmelin.singsys.dow.data.request

import android.os.Parcel
import android.os.Parcelable
import com.garmelin.singsys.dow.data.model.Organization
import com.garmelin.singsys.dow.data.model.Speciality

data class SearchDoctorRequest(
    val name: String = "",
    val specialities: Speciality? = null,
    val organization: Organization? = null,
    var skip: Int = 0,
    var limit: Int = PAGE_SIZE,
    var consultationType: String? = null
    ) : Parcelable {
    /**
     * Rebuilds from a Parcel. readString()!! throws if name was written as null, but writeToParcel
     * writes the non-null name property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            Speciality.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            Organization.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // A flag of 1 comes before a nested object and 0 marks its absence, and the reading
        // constructor checks this flag before calling CREATOR.
        specialities?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        organization?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(skip)
        parcel.writeInt(limit)
        parcel.writeString(consultationType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchDoctorRequest> {
        override fun createFromParcel(parcel: Parcel): SearchDoctorRequest {
            return SearchDoctorRequest(parcel)
        }

        override fun newArray(size: Int): Array<SearchDoctorRequest?> {
            return arrayOfNulls(size)
        }
    }
}
