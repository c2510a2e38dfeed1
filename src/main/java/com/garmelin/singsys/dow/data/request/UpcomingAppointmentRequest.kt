/*
 * Page-numbered paging values that can be passed in a Parcel, defaulting to page 1 and size 20.
 */
package com.garmelin.singsys.dow.data.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpcomingAppointmentRequest(
    var page: Int = 1,
    var size: Int = 20
) : Parcelable
