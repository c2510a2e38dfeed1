/*
 * Immutable, parcelable record of a health store with icons, link, type and eshops, which default
 * to an empty list when the constructor omits them.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HealthStore(val _id: String, val updatedAt: String?, val createdAt: String?, val activeIcon: String?, val inactiveIcon: String?,
                       val description: String?, val name: String?, val link: String?, val __v: Int?, val type: String?, val eshops: MutableList<Eshop>? = mutableListOf()): Parcelable
