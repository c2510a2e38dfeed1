/*
 * Builds a call request from the triage form and from the extras that earlier screens put on the
 * host activity's intent. It hands the blocking request to the activity and, once the session
 * comes back, starts the doctor search screen with it and closes this one. The chronic illness
 * spinner is filled and read only when the intent marks a chronic teleconsult.
 */
package com.garmelin.singsys.dow.module.video_call.triage

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.constants.enums.PreferenceType
import com.garmelin.singsys.dow.data.model.DeviceLocation
import com.garmelin.singsys.dow.data.request.CallAnyDoctorRequest
import com.garmelin.singsys.dow.data.request.GeoLocation
import com.garmelin.singsys.dow.module.video_call.call_any_doctor.SearchingDoctorActivity
import com.rcPatient.R

/**
 * The last page before a teleconsult: why the patient calls (required), the medication they take
 * (comma-separated) and, for a chronic teleconsult, the condition it is for. Sending them asks the
 * server for the call, at the clinic and from the place the earlier screens passed on; the wait
 * for a doctor follows.
 */
class TriageQuestionFragment : BaseFragment<ViewDataBinding>() {

    val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(TriageViewModel::class.java) }

    /**
     * Read from the intent on each access; initView and requestCall both rely on it agreeing, so
     * the spinner is read only when it was filled.
     */
    private val isChronic get() = baseActivity.intent.getBooleanExtra("ILLNESS_CHRONIC_TELE", false)

    override fun getLayoutId(): Int = R.layout.fragment_triage_question

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        val illness = requireView().findViewById<Spinner>(R.id.sp_chronic_illness)
        if (isChronic) {
            illness.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item,
                viewModel.getChronicIllnessTypes())
        } else {
            // Hidden rather than filled, and requestCall then sends no chronic illness.
            illness.visibility = View.GONE
        }
        requireView().findViewById<Button>(R.id.btn_request_call).setOnClickListener { requestCall() }
    }

    private fun requestCall() {
        val purpose = requireView().findViewById<EditText>(R.id.et_purpose)
        if (purpose.text.isBlank()) {
            purpose.error = getString(R.string.error_field_required)
            return
        }
        // Empty entries are dropped: "a, ,b " gives [a, b], and an empty box gives an empty list,
        // since splitting "" yields one empty string.
        val medication = requireView().findViewById<EditText>(R.id.et_medication).text.split(",")
            .map { it.trim() }.filter { it.isNotEmpty() }
        val intent = baseActivity.intent
        val location = intent.getParcelableExtra<DeviceLocation>("ITENT_LOCATION")
        val teleconsultationType = intent.getStringExtra("TELECONSULTATION_TYPE") ?: PreferenceType.TELECONSUL_GENERAL.value
        val chronicIllness = if (isChronic) {
            // With no chronic types in the config the spinner has no selection, so this is null.
            requireView().findViewById<Spinner>(R.id.sp_chronic_illness).selectedItem as String?
        } else null
        val request = CallAnyDoctorRequest(
            client = viewModel.getUser()._id,
            organization = intent.getStringExtra("ITENT_CLINICID"),
            geoFront = location?.let { GeoLocation(it.latitude, it.longitude) },
            purpose = purpose.text.toString().trim(),
            medication = medication,
            chronicIllnessType = chronicIllness,
            teleconsultationType = teleconsultationType
        )
        // viewModel.requestCall blocks until the server answers; the search screen only starts in
        // onReceived, with the session it returned.
        baseActivity.consumeResponse(onNext = { viewModel.requestCall(request) }, onReceived = { session ->
            baseActivity.startActivity(SearchingDoctorActivity::class.java, Bundle().apply {
                putString("INTENT_SESSION_ID", session?._id)
                putString("PREFERENCE_TYPE", intent.getStringExtra("PREFERENCE_TYPE"))
                putString("TELECONSULTATION_TYPE", teleconsultationType)
                putString("CHRONIC_ILLNESS_OR_SPECIALITY", chronicIllness)
            })
            baseActivity.finish()
        })
    }

    companion object {
        fun newInstance() = TriageQuestionFragment()
    }
}
