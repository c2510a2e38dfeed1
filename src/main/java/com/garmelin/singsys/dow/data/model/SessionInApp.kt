/*
 * Parcelable session handle passed between Android components; omitted start and end times default
 * to the moment of construction.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
data class SessionInApp(
    val _id: String,
    val twilioToken: String?,
    val timeStart: Date = Date(),
    val timeEnd: Date = Date(),
    val alias: String = ""
): Parcelable
