/*
 * Describes an organization that Android components pass around as a Parcelable, plus two helpers
 * that build display strings from resources. The parcel constructor must read exactly what
 * writeToParcel writes, in the same order.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.utils.AppLocale
import com.rcPatient.R

data class Organization constructor(
        val _id: String = "",
        val type: String = "",
        val name: String = "",
        val address: Address? = null,
        val contact: List<String>? = null
) : Parcelable {

    /**
     * readString()!! throws on a null slot, but writeToParcel always writes the three non-null
     * strings first.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
        parcel.createStringArrayList()) {
    }

    fun getFirstContact(context: Context): String {

        // Only the first contact is shown; an empty or null list falls back to the no-contact
        // text.
        val resultString = if (contact != null && contact.size >= 1) {
            "${context.getString(R.string.clinic_contact_title)} ${contact[0]}"
        } else {
            "${context.getString(R.string.clinic_contact_title)} ${context.getString(R.string.clinic_no_contact)}"
        }
        return resultString
    }

    fun getOrganizationType(context: Context): String {

        val resultString =
                if (type == OrganizationType.CLINIC.name.toLowerCase(AppLocale.current())) {
                    context.getString(R.string.clinic)
                } else {
                    type
                }
        return resultString
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(_id)
        parcel.writeString(type)
        parcel.writeString(name)
        // The 1/0 flag tells the parcel constructor whether an Address follows.
        address?.let {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeStringList(contact)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Organization> {
        override fun createFromParcel(parcel: Parcel): Organization {
            return Organization(parcel)
        }

        override fun newArray(size: Int): Array<Organization?> {
            return arrayOfNulls(size)
        }
    }
}
