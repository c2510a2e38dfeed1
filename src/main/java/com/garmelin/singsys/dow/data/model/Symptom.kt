package com.garmelin.singsys.dow.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A symptom that the user picked for the symptom checker, and whether it is present; [label] is
 * the words the user searched and sees it under.
 */
@Parcelize
data class Symptom(
    val id: String,
    val name: String? = null,
    var choiceId: String? = null,
    val label: String = name ?: id
) : Parcelable
