/*
 * An Android screen for entering a patient's weight, height, blood pressure and temperature, with
 * BMI derived live from weight and height. Two text watchers fill the BMI field whenever either
 * input changes. On save, the filled-in fields become an update request for the view model's
 * current patient. The view model's success signal then shows a dialog that returns RESULT_OK and
 * closes the screen. The view model is built lazily on first use and reached through a cast to
 * ClinicalReadingsViewModel.
 */
package com.garmelin.singsys.dow.module.health_record.personal_record

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.data.model.ValueRecord
import com.garmelin.singsys.dow.data.request.Patient
import com.garmelin.singsys.dow.data.request.UpdateNonClinicalReadingRequest
import com.garmelin.singsys.dow.util.extension.alertDialog
import com.garmelin.singsys.dow.util.extension.formatDecimal
import com.garmelin.singsys.dow.util.extension.messageDialog
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R

class UpdateNonClinicalReadings : BaseActivity<ViewDataBinding>() {
    /**
     * The lazy delegate calls the ViewModelCreator function on first access only, and every later
     * access returns that same instance.
     */
    private val viewModel by lazy (ViewModelCreator(this))

    override fun getSetViewModel() = getNonClinicalViewModel()

    override fun setDataBinding() = false

    override fun getLayoutId() = R.layout.activity_update_nonclinical_health_readings

    override fun initView() {
        setScreenTitle(getString(R.string.personal_record_update_health_reading))
        // BMI = weight / height², recalculated whenever weight or height changes
        findViewById<InputContainer>(R.id.inputWeight).addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // Height is parsed before the emptiness checks, so an empty or non-numeric
                    // height throws and lands in the catch, which also writes "0.0".
                    if (findViewById<InputContainer>(R.id.inputHeight).getText().toString().trim()
                            .toDouble() != 0.0 && editable.toString().trim().isNotEmpty() && editable.toString().isNotEmpty() && findViewById<InputContainer>(
                            R.id.inputHeight
                        ).getText().toString().trim().isNotEmpty()
                    ) {
                        // Worked example: weight 70 and height 1.75 give 70 / 3.0625 ≈ 22.857,
                        // which formatDecimal then formats for display.
                        val bmi =
                            editable.toString().trim().toDouble() / (Math.pow(
                                findViewById<InputContainer>(R.id.inputHeight).getText().toString().trim()
                                    .toDouble(),
                                2.0
                            ))
                        findViewById<InputContainer>(R.id.inputBmi).setText(
                            formatDecimal(bmi.toFloat())
                        )
                    } else {
                        findViewById<InputContainer>(R.id.inputBmi).setText(
                            "0.0"
                        )
                    }
                } catch (e: Exception) {
                    // Any parse failure, for example from text like "7." mid-typing, leaves the
                    // placeholder "0.0" rather than a stale BMI.
                    e.printStackTrace()
                    findViewById<InputContainer>(R.id.inputBmi).setText(
                        "0.0"
                    )
                }

            }

            override fun beforeTextChanged(
                charSequence: CharSequence, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        })
        findViewById<InputContainer>(R.id.inputHeight).addTextWatcher(object : TextWatcher {

            override fun afterTextChanged(editable: Editable) {
                try {
                    // This mirrors the weight watcher with the roles swapped: editable is the
                    // height here, so the new height is read both from the field and from
                    // editable.
                    if (findViewById<InputContainer>(R.id.inputHeight).getText().toString().trim()
                            .toDouble() != 0.0 && editable.toString().trim().isNotEmpty() && editable.toString().isNotEmpty() && findViewById<InputContainer>(
                            R.id.inputWeight
                        ).getText().toString().trim().isNotEmpty()
                    ) {

                        // Weight is parsed here without a prior numeric check, so non-numeric
                        // weight text throws and ends in the catch below.
                        val bmi = findViewById<InputContainer>(R.id.inputWeight)
                            .getText().toString().trim().toDouble() / (Math.pow(
                            editable.toString().trim().toDouble(),
                            2.0
                        ))
                        findViewById<InputContainer>(R.id.inputBmi).setText(
                            formatDecimal(bmi.toFloat())
                        )
                    } else {
                        findViewById<InputContainer>(R.id.inputBmi).setText(
                            "0.0"
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    findViewById<InputContainer>(R.id.inputBmi).setText(
                        "0.0"
                    )
                }

            }

            override fun beforeTextChanged(
                charSequence: CharSequence, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }
        })
        // Each success emission shows a fresh dialog, and the screen closes with RESULT_OK only
        // after the user confirms it.
        getNonClinicalViewModel().updateSuccess().observe(this, Observer {
            messageDialog(getString(R.string.personal_record_msg_update_health_reading_success)) {
                onConfirm {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }.show()
        })
    }

    fun onClickCancel(view: View) {
        // Only the skip button closes the screen; clicks from any other view are ignored.
        if (view.id == R.id.btnSkip) {
            finish()
        }
    }

    fun onClickSave(view: View) {
        if (view.id == R.id.btnNext) {
            // The request is refused only when all six fields are empty. A single filled field is
            // enough to continue.
            if (findViewById<InputContainer>(R.id.inputBmi).text.isEmpty() &&
                findViewById<InputContainer>(R.id.inputBloodPressureDiastolic).text.isEmpty() &&
                findViewById<InputContainer>(R.id.inputHeight).text.isEmpty() &&
                findViewById<InputContainer>(R.id.inputWeight).text.isEmpty() &&
                findViewById<InputContainer>(R.id.inputBloodPressureSystolic).text.isEmpty() &&
                findViewById<InputContainer>(R.id.inputTemperature).text.isEmpty()
            ) {
                alertDialog(getString(R.string.personal_record_msg_at_lease_value)) {}.show()
                return
            }

            // A blank or unparseable field becomes null, so that reading is left out instead of
            // being sent as zero. A BMI of "0.0" is the placeholder and is left out as well.
            val bmi = findViewById<InputContainer>(R.id.inputBmi).text.toString().toFloatOrNull()?.takeIf { it != 0f }?.let {
                ValueRecord(
                    it
                )
            }

            val bloodPressureDiastolic = findViewById<InputContainer>(R.id.inputBloodPressureDiastolic).text.toString().toFloatOrNull()?.let {
                ValueRecord(
                    it
                )
            }

            val height = findViewById<InputContainer>(R.id.inputHeight).text.toString().toFloatOrNull()?.let {
                ValueRecord(
                    it
                )
            }

            val weight = findViewById<InputContainer>(R.id.inputWeight).text.toString().toFloatOrNull()?.let {
                ValueRecord(
                    it
                )
            }

            val bloodPressureSystolic = findViewById<InputContainer>(R.id.inputBloodPressureSystolic).text.toString().toFloatOrNull()?.let {
                ValueRecord(
                    it
                )
            }

            val temperature = findViewById<InputContainer>(R.id.inputTemperature).text.toString().toFloatOrNull()?.let {
                ValueRecord(
                    it
                )
            }

            // The patient id comes from the view model's current patient, so that patient must
            // already be set when saving.
            val patient = Patient(
                getNonClinicalViewModel().currentPatient()._id
            )

            // The arguments are positional, so their order has to follow the request constructor's
            // parameter order, which differs from the order the fields are read in above.
            val updateNonClinicalReading = UpdateNonClinicalReadingRequest(
                bmi,
                height,
                weight,
                bloodPressureSystolic,
                temperature,
                bloodPressureDiastolic,
                patient
            )


            // No result is handled here. Success comes back through updateSuccess, which is
            // observed in initView.
            getNonClinicalViewModel().updateNonClinicalReading(updateNonClinicalReading)


        }
    }

    /**
     * The cast always holds because ViewModelCreator requests ClinicalReadingsViewModel. A
     * different factory type would make it throw ClassCastException.
     */
    fun getNonClinicalViewModel() = viewModel as ClinicalReadingsViewModel



}
