/*
 * Builds the non-clinical tab. The factory returns a NonClinicalRecordFragment, which shows the
 * first non-clinical record from the shared ClinicalReadingsViewModel as six rows, with one button
 * that opens UpdateNonClinicalReadings.
 */
package com.garmelin.singsys.dow.module.health_record.personal_record.fragment.nonclinical

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garmelin.singsys.dow.common.enums.Gender
import com.garmelin.singsys.dow.data.model.NonClinicalRecords
import com.garmelin.singsys.dow.module.health_record.personal_record.UpdateNonClinicalReadings
import com.garmelin.singsys.dow.module.health_record.personal_record.fragment.RecordTabFragment
import com.garmelin.singsys.dow.module.health_record.personal_record.fragment.RecordTabFragment.Row
import com.rcPatient.R

object NonClinicalRecordFragmentFactory {
    fun create(): Fragment = NonClinicalRecordFragment()
}

/** The non-clinical tab: the latest BMI, height, weight and habits. */
class NonClinicalRecordFragment : RecordTabFragment() {

    override fun updateScreens() = listOf(R.string.personal_record_update_health_reading to UpdateNonClinicalReadings::class.java)

    /**
     * The observer is set before super.initView() adds the button and calls load().
     */
    override fun initView() {
        viewModel.getNonClinicalRecordsLiveData().observe(viewLifecycleOwner, Observer { records ->
            val record = records?.firstOrNull()
            show(record?.createdAt, record?.let { rows(it) } ?: emptyList())
        })
        super.initView()
    }

    override fun load() = viewModel.loadNonClinicalRecords()

    private fun rows(record: NonClinicalRecords): List<Row> = with(record) {
        // The stored user's gender is compared with Gender.MALE's value for the calorie check. Any
        // other or missing value counts as not male.
        val isMale = viewModel.getCurrentUser().gender == Gender.MALE.value()
        // Only the BMI, cigarettes and calories rows can be marked high. Height, weight and
        // exercise never are.
        listOf(
            Row(R.string.personal_record_bmi, reading(bmi, bmiUnit), isBmiHigh()),
            Row(R.string.personal_record_height, reading(height, heightUnit)),
            Row(R.string.personal_record_weight, reading(weight, weightUnit)),
            Row(R.string.personal_record_exercise, reading(excercise, excerciseUnit)),
            Row(R.string.personal_record_cigarettes, reading(cigarettes, cigarettesUnit), isCigaretteIntakeHigh()),
            Row(R.string.personal_record_calories, reading(calories, caloriesUnit), isCaloriesHigh(isMale))
        )
    }
}
