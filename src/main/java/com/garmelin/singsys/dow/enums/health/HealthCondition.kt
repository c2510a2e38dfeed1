package com.garmelin.singsys.dow.enums.health

import androidx.annotation.StringRes
import com.rcPatient.R

/**
 * The medical conditions a user can record, by the code the server stores and their label.
 */
enum class HealthCondition(val value: String, @StringRes val res: Int) {
    DIABETES("diabetes", R.string.diabetes),
    HEART_DISEASE("heart_disease", R.string.heart_disease),
    HIGH_BLOOD_PRESSURE("high_blood_pressure", R.string.high_blood_pressure),
    HIGH_CHOLESTEROL("high_cholesterol", R.string.high_cholesterol);

    fun getCode(): String = value
}
