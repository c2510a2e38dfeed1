/*
 * Holds a latitude/longitude pair that can cross a Parcel: writeToParcel writes lat then lng, and
 * Creator reads two doubles back in that same order, so the two must change together.
 */
package com.garmelin.singsys.dow.data.request

import android.os.Parcel
import android.os.Parcelable

data class GeoLocation(
    val lat: Double = 0.0,
    val lng: Double = 0.0
): Parcelable {

    class Creator: Parcelable.Creator<GeoLocation> {
        override fun createFromParcel(source: Parcel): GeoLocation {
            return GeoLocation(source.readDouble(), source.readDouble())
        }

        override fun newArray(size: Int): Array<GeoLocation?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        this.writeDouble(lat)
        this.writeDouble(lng)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
