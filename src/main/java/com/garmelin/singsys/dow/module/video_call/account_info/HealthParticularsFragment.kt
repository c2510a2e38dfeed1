/*
 * Edits four health lists, each entered as comma-separated text and prefilled from a
 * ClinicalRecords intent extra when one is present. Saving sends them through a blocking call and
 * then opens the triage question page.
 */
package com.garmelin.singsys.dow.module.video_call.account_info

import android.widget.Button
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ClinicalRecords
import com.garmelin.singsys.dow.data.request.ClinicRecordRequest
import com.garmelin.singsys.dow.data.request.Patient
import com.garmelin.singsys.dow.module.video_call.triage.TriageQuestionActivity
import com.rcPatient.R

/**
 * The patient's health particulars (drug allergies, family history, current conditions, others),
 * each a comma-separated list, filled from the latest clinical record when one was passed. Saving
 * them opens the triage questions.
 */
class HealthParticularsFragment : BaseFragment<ViewDataBinding>() {

    /**
     * The view model is scoped to this fragment, so it is not shared with the activity.
     */
    val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(AccountInfoViewModel::class.java) }

    /**
     * Looks the field up at call time, so it is valid only once the view exists.
     */
    private fun field(id: Int): EditText = requireView().findViewById(id)

    override fun getLayoutId(): Int = R.layout.fragment_signup_health_particular

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        // The extra's key must match the sender's key exactly. With no record the fields stay
        // empty, and a null list becomes empty text.
        baseActivity.intent.getParcelableExtra<ClinicalRecords>("ITENT_CLINICAL_RECORD")?.let { record ->
            field(R.id.et_drug_allergies).setText(record.drugAllergies.orEmpty().joinToString(", "))
            field(R.id.et_family_history).setText(record.familyMedicalHistory.orEmpty().joinToString(", "))
            field(R.id.et_medical_condition).setText(record.currentMedicalCondition.orEmpty().joinToString(", "))
            field(R.id.et_others).setText(record.others.orEmpty().joinToString(", "))
        }
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener { save() }
    }

    /**
     * Splits on commas, trims each entry and drops blank ones. For example, "a, , b ,c" becomes
     * [a, b, c], and an empty field becomes an empty list. The method's name hides Kotlin's listOf
     * inside this class.
     */
    private fun listOf(id: Int): ArrayList<String> =
        ArrayList(field(id).text.split(",").map { it.trim() }.filter { it.isNotEmpty() })

    private fun save() {
        // Smoker is sent as null, and the patient id comes from the stored user.
        val request = ClinicRecordRequest(
            drugAllergies = listOf(R.id.et_drug_allergies),
            familyMedicalHistory = listOf(R.id.et_family_history),
            currentMedicalCondition = listOf(R.id.et_medical_condition),
            others = listOf(R.id.et_others),
            smoker = null,
            patient = Patient(viewModel.getUser()._id)
        )
        // The save blocks, hence consumeResponse. On success, the next page opens with PAGE_COUNT
        // reduced by one, and this activity finishes.
        baseActivity.consumeResponse(onNext = { viewModel.saveHealthParticulars(request) }, onReceived = {
            baseActivity.openNextConsultationPage(TriageQuestionActivity::class.java)
        })
    }

    companion object {
        fun newInstance() = HealthParticularsFragment()
    }
}
