/*
 * Builds the clinical tab. The factory returns a new ClinicalRecordFragment, which observes the
 * activity-shared ClinicalReadingsViewModel and shows the first clinical record as labelled rows
 * with high flags. RecordTabFragment.initView adds buttons for the two update screens listed here
 * and calls load. The records are loaded again when an update screen returns RESULT_OK.
 */
package com.garmelin.singsys.dow.module.health_record.personal_record.fragment.clinical

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garmelin.singsys.dow.data.model.ClinicalRecords
import com.garmelin.singsys.dow.module.health_record.personal_record.UpdateClinicalInformation
import com.garmelin.singsys.dow.module.health_record.personal_record.UpdateClinicalReadings
import com.garmelin.singsys.dow.module.health_record.personal_record.fragment.RecordTabFragment
import com.garmelin.singsys.dow.module.health_record.personal_record.fragment.RecordTabFragment.Row
import com.garmelin.singsys.dow.util.format.FloatFormatter
import com.rcPatient.R

object ClinicalRecordFragmentFactory {
    fun create(): Fragment = ClinicalRecordFragment()
}

/** The clinical tab: the latest readings and health information. */
class ClinicalRecordFragment : RecordTabFragment() {

    override fun updateScreens() = listOf(
        R.string.personal_record_update_health_reading to UpdateClinicalReadings::class.java,
        R.string.personal_record_update_health_information to UpdateClinicalInformation::class.java
    )

    override fun initView() {
        // The observer is registered before super.initView() adds the buttons and runs load(). It
        // is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.getClinicalRecordsLiveData().observe(viewLifecycleOwner, Observer { records ->
            val record = records?.firstOrNull()
            show(record?.createdAt, record?.let { rows(it) } ?: emptyList())
        })
        super.initView()
    }

    /**
     * loadRecords ignores its filter argument, so an empty string is passed.
     */
    override fun load() = viewModel.loadRecords("")

    private fun rows(record: ClinicalRecords): List<Row> = with(record) {
        // For blood pressure, the high value and the low reading are joined with a slash, and only
        // the low reading's unit follows. For example, 120 and 80 give "120/80" plus the shown
        // unit, and a missing part shows as "-". The ratio row is formatted by FloatFormatter, or
        // shows "-" when absent. Rows without a third argument are never marked high.
        listOf(
            Row(R.string.personal_record_blood_pressure,
                "${bloodPreassureHigh?.getValue ?: "-"}/${reading(bloodPreassureLow, bloodPreassureUnits)}", isBloodpressureHigh()),
            Row(R.string.personal_record_hba1c, reading(hba1c, hba1cUnits), isHbA1cHigh()),
            Row(R.string.personal_record_triglycerides, reading(triglycerides, triglyceridesUnits), isTriglyceridesHigh()),
            Row(R.string.personal_record_hdl, reading(hdl, hdlUnits), isHDLHigh()),
            Row(R.string.personal_record_ldl, reading(ldl, ldlUnits), isLDLHigh()),
            Row(R.string.personal_record_total_cholesterol, reading(totalCholestrol, totalCholestrolUnits), isTotalCholesterolHigh()),
            Row(R.string.personal_record_cholesterol_hdl_ratio,
                getTotalCholesterolHDLRatio?.let { FloatFormatter.format(it) } ?: "-", isTotalCholesterolHDLRatioHigh()),
            Row(R.string.personal_record_blood_sugar, reading(bloodSugarLevel, bloodSugarLevelUnits), isSugarLevelHigh()),
            Row(R.string.personal_record_drug_allergies, getDrugAllergies),
            Row(R.string.personal_record_family_history, getfamilyMedicalHistory),
            Row(R.string.personal_record_conditions, localisedMedicalConditions(requireContext())),
            Row(R.string.personal_record_others, getOthers),
            Row(R.string.personal_record_smoker, getSmoker(requireContext()))
        )
    }
}
