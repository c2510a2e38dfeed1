/*
 * Holds one organization record as a Parcelable data class, so it can be passed between Android
 * components.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrganizationRC(
    val _id: String,
    val updatedAt: String? = null,
    val createdAt: String? = null,
    val type: String? = null,
    val rmgCode: String? = AppTheme.RC.theme,
    val name: String? = null,
    val logo: String? = null,
    val temperature: Double? = null

) : Parcelable
