/*
 * Parcelable, mutable health topic whose check flag is an ObservableBoolean, so data-bound views
 * update when that flag's value changes.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcelable
import androidx.databinding.ObservableBoolean
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HealthTopic(
        var _id: String = "",
        var name: String? = "",
        var isMainTopic: Boolean? = false,
        var isHidden: Boolean? = false,
        var check: ObservableBoolean = ObservableBoolean(false)
) : Parcelable
