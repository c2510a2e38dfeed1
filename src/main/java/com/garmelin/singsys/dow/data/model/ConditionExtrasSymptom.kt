/*
 * Holds two mutable strings, a hint and an icd10_code, both defaulting to empty. writeToParcel
 * writes them in that order, and createFromParcel reads them back in the same order.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class ConditionExtrasSymptom(var hint: String? = "", var icd10_code: String? = "" ) : Parcelable {
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(hint)
		parcel.writeString(icd10_code)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object CREATOR : Parcelable.Creator<ConditionExtrasSymptom> {
		override fun createFromParcel(parcel: Parcel): ConditionExtrasSymptom {
			return ConditionExtrasSymptom(parcel.readString(), parcel.readString())
		}
		
		override fun newArray(size: Int): Array<ConditionExtrasSymptom?> {
			return arrayOfNulls(size)
		}
	}
	
}
