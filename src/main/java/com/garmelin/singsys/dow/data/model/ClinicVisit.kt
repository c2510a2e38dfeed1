/*
 * Models one clinic visit and turns its fields into display text: a provider name with a doctor
 * prefix, a session label chosen from typeOfConsult, and a visit date and time that are formatted
 * by DateFormatter or left empty when absent. As a Parcelable it writes its eleven values in
 * writeToParcel, and CREATOR.createFromParcel must read them back in exactly that order; the class
 * is also Serializable.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.rcPatient.R
import java.io.Serializable
import java.util.ArrayList
import java.util.Date

data class ClinicVisit(
	val _id: String = "",
	val provider: String? = null,
	val clinic: String? = null,
	val typeOfConsult: String? = null,
	val dateOfVisit: Date? = null,
	val timeOfVisit: Date? = null,
	val diagnosis: String? = null,
	val description: String? = null,
	val specialty: String? = null,
	val isHidden: Boolean? = false,
	val attachment: List<String>? = ArrayList()
) : Parcelable, Serializable {
	
	/**
	 * Uses a fixed English prefix, while the Context overload below takes the prefix from the
	 * R.string.dr resource.
	 */
	val getProviderName: String get() = "Dr " + provider
	
	fun getProviderName(context: Context): String = "${context.getString(R.string.dr)} $provider"
	
	/**
	 * Any typeOfConsult other than the ECONSULT value falls back to the CLINICVISIT label,
	 * including null or an unknown string.
	 */
	fun getSessionType(context: Context): String =
		if (typeOfConsult == SessionType.ECONSULT.value) context.getString(SessionType.ECONSULT.displayRes) else context.getString(
			SessionType.CLINICVISIT.displayRes)
	
	/**
	 * Gives an empty string when dateOfVisit is null; timeVisitData below follows the same pattern
	 * with DateFormatter.formatTime.
	 */
	val dateVisitData: String
		get() = dateOfVisit?.let { date: Date ->
			DateFormatter.formatDate(date)
		} ?: ""
	
	val timeVisitData: String
		get() = timeOfVisit?.let { date: Date ->
			DateFormatter.formatTime(date)
		} ?: ""
	
	/**
	 * Values are written in constructor order and read back by position, so adding, removing or
	 * reordering a field here needs the same change in createFromParcel.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.apply {
			writeString(_id)
			writeString(provider)
			writeString(clinic)
			writeString(typeOfConsult)
			writeSerializable(dateOfVisit)
			writeSerializable(timeOfVisit)
			writeString(diagnosis)
			writeString(description)
			writeString(specialty)
			// A non-null flag precedes the value; null is written as a single 0
			isHidden?.let { writeInt(1) }
			// For example, false writes 1 then 0, true writes 1 then 1, and null writes only the 0
			// from this line.
			writeInt(isHidden?.takeIf { it }?.let { 1 } ?: 0)
			writeStringList(attachment)
		}
	}
	
	override fun describeContents(): Int = 0
	
	companion object CREATOR : Parcelable.Creator<ClinicVisit> {
		override fun createFromParcel(parcel: Parcel): ClinicVisit {
			// _id is read with !!, so this relies on writeToParcel having written the non-null _id
			// first. isHidden reads a second int only when the first one is non-zero.
			return ClinicVisit(
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readSerializable() as Date?,
				parcel.readSerializable() as Date?,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
				parcel.createStringArrayList()
			)
		}
		
		override fun newArray(size: Int): Array<ClinicVisit?> {
			return arrayOfNulls(size)
		}
	}
}
