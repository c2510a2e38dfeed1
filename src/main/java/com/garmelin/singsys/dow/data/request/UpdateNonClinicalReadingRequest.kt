/*
 * Bundles a patient's non-clinical readings for an update, each as an optional ValueRecord, with
 * one unit string per reading that takes a HealthReadingUnit value by default.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.ValueRecord

/**
 * Since every unit is defaulted, only the six readings and the patient must be given; copy can
 * swap a single unit afterwards.
 */
data class UpdateNonClinicalReadingRequest(
    val bmi: ValueRecord?,
    val height: ValueRecord?,
    val weight: ValueRecord?,
    val excercise: ValueRecord?,
    val cigarettes: ValueRecord?,
    val calories: ValueRecord?,
    val patient: Patient,
    val cigarettesUnit: String= HealthReadingUnit.CIGARETTES_UNIT.value,
    val weightUnit: String= HealthReadingUnit.WEIGHT_UNIT.value,
    val heightUnit: String= HealthReadingUnit.HEIGHT_UNIT.value,
    val excerciseUnit: String= HealthReadingUnit.EXCERCISE_UNIT.value,
    val bmiUnit: String= HealthReadingUnit.BMI_UNIT.value,
    val caloriesUnit: String= HealthReadingUnit.CALORIES_UNIT.value
)
