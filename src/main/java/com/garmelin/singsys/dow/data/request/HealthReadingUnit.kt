/*
 * Lists health reading units, each with a fixed symbol in value, and maps each one to a localised
 * label through a Context's string resources.
 */
package com.garmelin.singsys.dow.data.request

import android.content.Context
import com.rcPatient.R

enum class HealthReadingUnit(val value: String) {
    CIGARETTES_UNIT("sticks/day"),
    WEIGHT_UNIT("kg"),
    HEIGHT_UNIT("m"),
    BMI_UNIT("kg/m2"),
    CALORIES_UNIT("cal"),
    EXCERCISE_UNIT("mins/week"),
    MMHG("mmHg"),
    MG_PER_DL("mg/dL"),
    PERCENT("%");

    /**
     * The when covers every constant, so adding a constant without a branch stops the build.
     */
    fun getLocalisedText(context: Context) : String = when(this) {
        CIGARETTES_UNIT -> context.getString(R.string.cigarettes_unit)
        WEIGHT_UNIT -> context.getString(R.string.weight_unit)
        HEIGHT_UNIT -> context.getString(R.string.height_unit)
        BMI_UNIT -> context.getString(R.string.bmi_unit)
        CALORIES_UNIT -> context.getString(R.string.calories_unit)
        EXCERCISE_UNIT -> context.getString(R.string.excercise_unit)
        MMHG -> context.getString(R.string.unit_mmhg)
        MG_PER_DL -> context.getString(R.string.unit_mg_per_dl)
        // PERCENT has no string resource and returns its raw symbol "%" unchanged.
        PERCENT -> value
    }
}
