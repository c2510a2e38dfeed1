/*
 * Wraps a single group id as a Parcelable; writeToParcel writes only _id, and the parcel
 * constructor reads it back, throwing if that string slot is null.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class OrganizationGroup(
        val _id: String
): Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Creator that Android uses to rebuild groups and to size arrays.
     */
    companion object CREATOR : Parcelable.Creator<OrganizationGroup> {
        override fun createFromParcel(parcel: Parcel): OrganizationGroup {
            return OrganizationGroup(parcel)
        }

        override fun newArray(size: Int): Array<OrganizationGroup?> {
            return arrayOfNulls(size)
        }
    }
}
