/*
 * Offset paging values that can be passed in a Parcel, defaulting to skip 0 and limit 20.
 */
package com.garmelin.singsys.dow.data.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpcomingRequest(
    var skip: Int = 0,
    var limit: Int = 20
) : Parcelable
