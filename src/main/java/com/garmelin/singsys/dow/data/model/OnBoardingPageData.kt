/*
 * Makes an onboarding page's two integer ids Parcelable by hand.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class OnBoardingPageData(
    val title: Int,
    val imageContentRes: Int,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes title then imageContentRes, and the private constructor must read them in this same
     * order.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeInt(title)
        parcel.writeInt(imageContentRes)
    }

    /**
     * Android finds the unparceling factory through a static field named CREATOR, so this name is
     * required.
     */
    companion object CREATOR : Parcelable.Creator<OnBoardingPageData> {
        override fun createFromParcel(parcel: Parcel): OnBoardingPageData {
            return OnBoardingPageData(parcel)
        }

        override fun newArray(size: Int): Array<OnBoardingPageData?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        title = parcel.readInt(),
        imageContentRes = parcel.readInt()
    )
}
