/*
 * Lets the user enter a set of clinical readings, keeps a weight-to-height ratio field in step
 * with the weight and height inputs, and submits the readings through ClinicalReadingsViewModel.
 * The view model is created on first access of clinicalViewModel, which happens when the base
 * class calls getSetViewModel or when initView subscribes to saveSuccess. On save, each field
 * whose text parses as a float becomes a ValueRecord and every other field is sent as null,
 * together with the patient id taken from the view model. When saveSuccess emits, a dialog is
 * shown, and its positive button returns RESULT_OK and closes the screen.
 */
package com.garmelin.singsys.dow.module.health_record.personal_record

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ValueRecord
import com.garmelin.singsys.dow.data.request.Patient
import com.garmelin.singsys.dow.data.request.UpdateClinicalReadingRequest
import com.garmelin.singsys.dow.utils.extension.format
import com.garmelin.singsys.dow.utils.extension.showMessage
import com.garmelin.singsys.dow.utils.extension.showWarning
import com.garmelin.singsys.dow.view.EditTextWithClear
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R
import java.util.Date

class UpdateClinicalReadings : BaseActivity<ViewDataBinding>() {

    /**
     * The lookup is lazy, so ViewModelProvider runs only on first access. Because it is keyed to
     * this activity and the ClinicalReadingsViewModel class, later accesses through
     * clinicalViewModel get the same instance.
     */
    private val viewModelLazy: ClinicalReadingsViewModel by lazy {
        val factory: ViewModelProvider.Factory = viewModelFactory
        ViewModelProvider(this@UpdateClinicalReadings, factory)[ClinicalReadingsViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.activity_update_clinical_health_readings

    override fun getSetViewModel(): BaseViewModel? {
        return clinicalViewModel
    }

    /**
     * Every view in this screen is reached through findViewById rather than through a binding
     * object.
     */
    override fun setDataBinding(): Boolean {
        return false
    }

    override fun initView() {
        setScreenTitle(getString(R.string.personal_record_update_health_reading))

        // The derived field shows weight divided by height whenever both are filled in
        findViewById<InputContainer>(R.id.input_weight).addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Both texts are checked before dividing, so a half-typed value such as "." or "-"
                // goes to the reset branch instead of throwing. For example, weight "70" and
                // height "1.75" give 70 / 1.75 = 40.0, which is passed to format.
                if (s.toString().trim().toFloatOrNull() != null && findViewById<InputContainer>(R.id.input_height).text.toString().trim().toFloatOrNull() != null) {
                    findViewById<InputContainer>(R.id.input_weight_height_ratio).text =
                        format(s.toString().toFloat() / findViewById<InputContainer>(R.id.input_height).text.toString().toFloat())
                } else {
                    // When either field is blank or not yet a number, the derived field is reset to
                    // "0.0" rather than keeping a stale ratio.
                    findViewById<InputContainer>(R.id.input_weight_height_ratio).text = "0.0"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        })

        // This is the same calculation, triggered from the height side, so the ratio updates
        // whichever of the two fields is edited last. Here the new height comes from s and the
        // weight is read from its view.
        findViewById<InputContainer>(R.id.input_height).addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().trim().toFloatOrNull() != null && findViewById<InputContainer>(R.id.input_weight).text.toString().trim().toFloatOrNull() != null) {
                    findViewById<InputContainer>(R.id.input_weight_height_ratio).text =
                        format(findViewById<InputContainer>(R.id.input_weight).text.toString().toFloat() / s.toString().toFloat())
                } else {
                    findViewById<InputContainer>(R.id.input_weight_height_ratio).text = "0.0"
                }


            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        })

        // The activity is the lifecycle owner, so the dialog is only triggered while this screen
        // is active.
        clinicalViewModel.saveSuccess.observe(this, Observer {
            showMessage(getString(R.string.personal_record_msg_update_health_reading_success)) {
                setPositiveButton {
                    // RESULT_OK tells the screen that launched this one that a save completed, and
                    // then finish returns to it.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }.show()

        })
    }

    /**
     * Exposed as a property so callers and getSetViewModel share the single lazily created
     * instance.
     */
    val clinicalViewModel: ClinicalReadingsViewModel
        get() = viewModelLazy

    /**
     * Only btnSkip closes the screen, and any other view passed in is ignored.
     */
    fun onClickCancel(view: View) {
        when (view.id) {
            R.id.btnSkip -> finish()
        }
    }

    /**
     * Only btnNext starts a save, and any other view id falls through without doing anything.
     */
    fun onClickSave(view: View) {
        when (view.id) {
            R.id.btnNext -> {

                // At least one reading has to be entered before saving
                if (findViewById<InputContainer>(R.id.input_oxygen_saturation).text.isEmpty()
                    && findViewById<InputContainer>(R.id.input_waist_circumference).text.isEmpty()
                    && findViewById<InputContainer>(R.id.input_height).text.isEmpty()
                    && findViewById<InputContainer>(R.id.input_blood_sugar).text.isEmpty()
                    && findViewById<InputContainer>(R.id.input_weight).text.isEmpty()
                    && findViewById<InputContainer>(R.id.input_bone_mass).text.isEmpty()
                    && findViewById<EditTextWithClear>(R.id.edt_blood_pressure_high).text.toString().isEmpty()
                    && findViewById<EditTextWithClear>(R.id.edt_blood_pressure_low).text.toString().isEmpty()
                ) {
                    // The warning's callback is empty, and the early return keeps the request from
                    // being built.
                    showWarning(this, getString(R.string.personal_record_msg_at_lease_value)){}.show()
                    return
                }


                // Oxygen saturation is the only reading built with the extra true flag and the
                // current Date. The other readings use the single-argument ValueRecord form.
                var oxygenSaturation: ValueRecord? = null
                if (findViewById<InputContainer>(R.id.input_oxygen_saturation).text.toFloatOrNull() != null)
                    oxygenSaturation = ValueRecord(findViewById<InputContainer>(R.id.input_oxygen_saturation).text.toFloatOrNull(), true,
                        Date())
                var waistCircumference: ValueRecord? = null
                if (findViewById<InputContainer>(R.id.input_waist_circumference).text.toFloatOrNull() != null)
                    waistCircumference = ValueRecord(findViewById<InputContainer>(R.id.input_waist_circumference).text.toFloatOrNull())
                var height: ValueRecord? = null
                if (findViewById<InputContainer>(R.id.input_height).text.toFloatOrNull() != null)
                    height = ValueRecord(findViewById<InputContainer>(R.id.input_height).text.toFloatOrNull())
                var bloodSugar: ValueRecord? = null
                if (findViewById<InputContainer>(R.id.input_blood_sugar).text.toFloatOrNull() != null)
                    bloodSugar = ValueRecord(findViewById<InputContainer>(R.id.input_blood_sugar).text.toFloatOrNull())
                var weight: ValueRecord? = null
                if ((findViewById<InputContainer>(R.id.input_weight)).text.toFloatOrNull() != null) {
                    weight = ValueRecord((findViewById<InputContainer>(R.id.input_weight)).text.toFloatOrNull())
                }
                var boneMass: ValueRecord? = null
                if ((findViewById<InputContainer>(R.id.input_bone_mass)).text.toFloatOrNull() != null) {
                    boneMass = ValueRecord((findViewById<InputContainer>(R.id.input_bone_mass)).text.toFloatOrNull())
                }
                var bloodPressureSystolic: ValueRecord? = null
                // The blood pressure inputs are EditTextWithClear views, so their text is turned
                // into a String before parsing, unlike the InputContainer fields above.
                if ((findViewById<EditTextWithClear>(R.id.edt_blood_pressure_high)).text.toString().toFloatOrNull() != null) {
                    bloodPressureSystolic = ValueRecord((findViewById<EditTextWithClear>(R.id.edt_blood_pressure_high)).text.toString().toFloatOrNull())
                }
                var bloodPressureDiastolic: ValueRecord? = null
                if ((findViewById<EditTextWithClear>(R.id.edt_blood_pressure_low)).text.toString().toFloatOrNull() != null) {
                    bloodPressureDiastolic = ValueRecord((findViewById<EditTextWithClear>(R.id.edt_blood_pressure_low)).text.toString().toFloatOrNull())
                }
                // The request takes its readings by position, with diastolic passed before
                // systolic. The order of arguments here must match the order of the
                // UpdateClinicalReadingRequest parameters. The patient reference is built only
                // from the _id returned by getPatientInfo().
                clinicalViewModel.saveClinicalReadings(UpdateClinicalReadingRequest(oxygenSaturation
                    , waistCircumference
                    , height
                    , bloodSugar
                    , weight
                    , boneMass
                    , bloodPressureDiastolic
                    , bloodPressureSystolic
                    , Patient(clinicalViewModel.getPatientInfo()._id)))

            }
        }
    }
}
