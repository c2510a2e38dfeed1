package com.garmelin.singsys.dow.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One reminder of a medicine: the time of day ("HH:mm") and the dosage to take then.
 */
@Parcelize
data class FrequencyMedicine(var time: String, var dosage: String) : Parcelable
