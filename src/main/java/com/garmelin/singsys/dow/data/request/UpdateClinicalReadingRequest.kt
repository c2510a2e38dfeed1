/*
 * Bundles a patient's clinical readings for an update: each reading is an optional ValueRecord,
 * and each unit string takes a HealthReadingUnit value by default unless the caller passes
 * another.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.ValueRecord

/**
 * The unit fields come after patient and all have defaults, so the request can be built from the
 * readings and patient alone; bloodPreassureLow and bloodPreassureHigh share the single
 * bloodPreassureUnits field.
 */
data class UpdateClinicalReadingRequest(
    val hba1c: ValueRecord?,
    val triglycerides: ValueRecord?,
    val hdl: ValueRecord?,
    val ldl: ValueRecord?,
    val totalCholestrol: ValueRecord?,
    val bloodSugarLevel: ValueRecord?,
    val bloodPreassureLow: ValueRecord?,
    val bloodPreassureHigh: ValueRecord?,
    val patient: Patient,
    val bloodPreassureUnits: String=HealthReadingUnit.MMHG.value,
    val bloodSugarLevelUnits: String= HealthReadingUnit.MG_PER_DL.value,
    val totalCholestrolUnits: String= HealthReadingUnit.MG_PER_DL.value,
    val ldlUnits: String= HealthReadingUnit.MG_PER_DL.value,
    val hdlUnits: String= HealthReadingUnit.MG_PER_DL.value,
    val hba1cUnits: String= HealthReadingUnit.PERCENT.value,
    val triglyceridesUnits: String= HealthReadingUnit.MG_PER_DL.value

)
