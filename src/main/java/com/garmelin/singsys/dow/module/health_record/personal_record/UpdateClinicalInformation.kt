/*
 * Loads the user's clinical record into a form of text inputs and checkboxes, and sends the edited
 * values back through ClinicalReadingsViewModel. initView first registers the observers, then
 * wires the two smoker checkboxes to stay opposite each other, and only then calls loadRecords.
 * When records arrive, the first one fills the form, and checkboxes are set through performClick
 * so that their listeners run. On save, the form is checked for at least one value, turned into a
 * ClinicRecordRequest and passed to updateRecords. A save result shows a dialog that ends the
 * activity with RESULT_OK.
 */
package com.garmelin.singsys.dow.module.health_record.personal_record

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ClinicalRecords
import com.garmelin.singsys.dow.data.request.ClinicRecordRequest
import com.garmelin.singsys.dow.data.request.Patient
import com.garmelin.singsys.dow.enums.health.HealthCondition
import com.garmelin.singsys.dow.util.extension.showMessageDialog
import com.garmelin.singsys.dow.util.extension.showWarningDialog
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R

class UpdateClinicalInformation : BaseActivity<ViewDataBinding>() {

    /**
     * Created the first time it is read, from the viewModelFactory, and scoped to this activity.
     */
    val clinicalViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ClinicalReadingsViewModel::class.java)
    }

    override fun getSetViewModel(): BaseViewModel {
        return clinicalViewModel
    }

    override fun initView() {
        setScreenTitle(getString(R.string.personal_record_update_health_information))
        clinicalViewModel.getClinicalRecordsLiveData()
            .observe(this, Observer { clinicalRecords ->
                if (clinicalRecords != null) {
                    // Only the first record is used; an empty list gives null, and populateRecords
                    // then changes nothing.
                    val record = clinicalRecords.firstOrNull()
                    populateRecords(record)
                }
            })

        clinicalViewModel.getSaveResult().observe(this, Observer {
            showMessageDialog(
                this,
                getString(R.string.personal_record_msg_update_health_information_success)
            ) {
                // Confirming the success dialog returns RESULT_OK to the caller and closes the
                // screen.
                onConfirm {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }.show()
        })

        // The yes/no smoker checkboxes are kept mutually exclusive
        findViewById<CheckBox>(R.id.cbYesSmoker).setOnClickListener {
            // Each click sets the other box to the opposite state, so once either box is clicked
            // exactly one of the two stays checked; before any click, both can be unchecked.
            findViewById<CheckBox>(R.id.cbNoSmoker).isChecked =
                !findViewById<CheckBox>(R.id.cbYesSmoker).isChecked
        }

        findViewById<CheckBox>(R.id.cbNoSmoker).setOnClickListener {
            findViewById<CheckBox>(R.id.cbYesSmoker).isChecked =
                !findViewById<CheckBox>(R.id.cbNoSmoker).isChecked
        }
        // Comes after the listeners are set, so performClick in populateRecords can trigger the
        // smoker listener.
        clinicalViewModel.loadRecords("")
    }

    /**
     * Writes values only into fields the record has data for; any other field keeps its layout
     * default.
     */
    private fun populateRecords(records: ClinicalRecords?) {
        if (records != null) {
            // The second test skips lists whose items join to nothing. For example, [""] joins to
            // "" and is skipped, while ["a", "b"] shows as "a, b".
            if (!records.drugAllergies.isNullOrEmpty() && records.drugAllergies.joinToString(", ")
                    .isNotEmpty()
            ) {
                findViewById<InputContainer>(R.id.inputDrugAllergies).text =
                    records.drugAllergies.joinToString(", ")
            }
            if (!records.familyMedicalHistory.isNullOrEmpty() && records.familyMedicalHistory.joinToString(
                    ", "
                ).isNotEmpty()
            ) {
                findViewById<InputContainer>(R.id.inputFamilyMedicalHistory).text =
                    records.familyMedicalHistory.joinToString(", ")
            }

            if (records.smoker == true) {
                // Clicking Yes also unchecks No through its listener. A record whose smoker value
                // is false or null clicks neither box, so both stay unchecked.
                findViewById<CheckBox>(R.id.cbYesSmoker).performClick()
            }

            if (!records.others.isNullOrEmpty() && records.others.joinToString(", ").isNotEmpty()) {
                findViewById<InputContainer>(R.id.inputOthers).text =
                    records.others.joinToString(", ")
            }
            if (!records.currentMedicalCondition.isNullOrEmpty()) {
                val conditions = records.currentMedicalCondition!!
                // Each performClick toggles a box, so a condition code found here checks a box
                // that starts unchecked.
                if (conditions.contains(HealthCondition.HEART_DISEASE.getCode())) {
                    findViewById<CheckBox>(R.id.chk_coronary_artery_disease).performClick()
                }
                if (conditions.contains(HealthCondition.DIABETES.getCode())) {
                    findViewById<CheckBox>(R.id.chk_diabetes).performClick()
                }
                if (conditions.contains(HealthCondition.HIGH_CHOLESTEROL.getCode())) {
                    findViewById<CheckBox>(R.id.chk_hyperlipidemia).performClick()
                }
                if (conditions.contains(HealthCondition.HIGH_BLOOD_PRESSURE.getCode())) {
                    findViewById<CheckBox>(R.id.chk_hypertension).performClick()
                }
            }
        }
    }

    fun onClickCancel(view: View) {
        when (view.id) {
            R.id.btnSkip -> finish()
        }
    }

    /**
     * Acts only when the clicked view is btnNext; any other id does nothing.
     */
    fun onClickSave(view: View) {
        when (view.id) {
            R.id.btnNext -> {
                val currentMedicalCondition = ArrayList<String>()
                if (findViewById<CheckBox>(R.id.chk_coronary_artery_disease).isChecked) {
                    currentMedicalCondition.add(HealthCondition.HEART_DISEASE.getCode())
                }
                if (findViewById<CheckBox>(R.id.chk_diabetes).isChecked) {
                    currentMedicalCondition.add(HealthCondition.DIABETES.getCode())
                }
                if (findViewById<CheckBox>(R.id.chk_hyperlipidemia).isChecked) {
                    currentMedicalCondition.add(HealthCondition.HIGH_CHOLESTEROL.getCode())
                }
                if (findViewById<CheckBox>(R.id.chk_hypertension).isChecked) {
                    currentMedicalCondition.add(HealthCondition.HIGH_BLOOD_PRESSURE.getCode())
                }
                // The save is refused only when every text field is empty, no condition is ticked
                // and neither smoker box is checked.
                if (findViewById<InputContainer>(R.id.inputDrugAllergies).text.isEmpty()
                    && findViewById<InputContainer>(R.id.inputFamilyMedicalHistory).text.isEmpty()
                    && currentMedicalCondition.isEmpty()
                    && findViewById<InputContainer>(R.id.inputOthers).text.isEmpty()
                    && !findViewById<CheckBox>(R.id.cbYesSmoker).isChecked
                    && !findViewById<CheckBox>(R.id.cbNoSmoker).isChecked
                ) {
                    showWarningDialog(this,
                        getString(R.string.personal_record_msg_at_lease_value)) {
                    }.show()
                } else {
                    // The whole field text becomes a single item and is not split. For example,
                    // "a, b" shown from two loaded items is sent back as ["a, b"].
                    val listAllergies = if (findViewById<InputContainer>(R.id.inputDrugAllergies).text.isNotEmpty()) {
                        arrayListOf(findViewById<InputContainer>(R.id.inputDrugAllergies).text)
                    } else ArrayList<String>()

                    val familyHistories =
                        if (findViewById<InputContainer>(R.id.inputFamilyMedicalHistory).text.isNotEmpty()) {
                            arrayListOf(findViewById<InputContainer>(R.id.inputFamilyMedicalHistory).text)
                        } else ArrayList<String>()
                    val listYears = if (currentMedicalCondition.isEmpty()) {
                        ArrayList<String>()
                    } else currentMedicalCondition
                    val otherConditions =
                        if (findViewById<InputContainer>(R.id.inputOthers).text.isNotEmpty()) {
                            arrayListOf(findViewById<InputContainer>(R.id.inputOthers).text)
                        } else ArrayList<String>()

                    // Only Yes counts as smoking; No and an unanswered question both send false.
                    val isSmoking = findViewById<CheckBox>(R.id.cbYesSmoker).isChecked
                    // The record is tied to the current user's _id from the view model.
                    val patient = Patient(clinicalViewModel.getCurrentUser()._id)
                    val request = ClinicRecordRequest(
                        listAllergies,
                        familyHistories,
                        listYears,
                        otherConditions,
                        isSmoking,
                        patient
                    )
                    clinicalViewModel.updateRecords(request)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_update_clinical_health_information

    override fun setDataBinding(): Boolean = false
}
