/*
 * Carries an optional triage level string through a Parcel, written and read back as one string.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The default is an empty string, but reading from a parcel can restore null.
 */
data class TriageSymptom(
   var triage_level: String? = ""
) : Parcelable {
   constructor(
      parcel: Parcel
   ) : this(
      parcel.readString()
   )

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(triage_level)
   }

   override fun describeContents(): Int = 0

   companion object CREATOR : Parcelable.Creator<TriageSymptom> {
      override fun createFromParcel(parcel: Parcel): TriageSymptom = TriageSymptom(parcel)
      override fun newArray(size: Int): Array<TriageSymptom?> = arrayOfNulls(size)
   }
}
