package com.garmelin.singsys.dow.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A position of the device, as the location helpers report it and the screens pass it on.
 */
@Parcelize
data class DeviceLocation(val latitude: Double, val longitude: Double) : Parcelable
