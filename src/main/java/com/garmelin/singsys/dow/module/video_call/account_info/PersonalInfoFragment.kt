/*
 * Shows the patient's stored profile in nine text fields. On the next button it checks that none
 * is blank, sends the trimmed values as a profile update through the view model, and then opens
 * the next consultation page. The fields list, the values filled in initView and the names
 * destructured in save all share one order.
 */
package com.garmelin.singsys.dow.module.video_call.account_info

import android.widget.Button
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.data.request.UserUpdateRequest
import com.garmelin.singsys.dow.module.video_call.triage.TriageQuestionActivity
import com.rcPatient.R

/**
 * The patient's personal details a doctor needs, filled from their profile: every one is
 * required. Saving them opens the health particulars page when it is still due (three pages
 * were left), else the triage questions.
 */
class PersonalInfoFragment : BaseFragment<ViewDataBinding>() {

    val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(AccountInfoViewModel::class.java) }

    /**
     * Resolved on first use, which needs the view to exist. The order here must match the values
     * in initView and the names in save, or values land in the wrong fields.
     */
    private val fields: List<EditText> by lazy {
        listOf(R.id.et_dob, R.id.et_gender, R.id.et_postal, R.id.et_address, R.id.et_country, R.id.et_nationality,
            R.id.et_id_type, R.id.et_id_num, R.id.et_email).map { requireView().findViewById<EditText>(it) }
    }

    override fun getLayoutId(): Int = R.layout.fragment_signup_personal_info_consultation

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        val user = viewModel.getUser()
        listOf(user.dob, user.gender, user.address.postal, user.address.description, user.address.country,
            user.nationality, user.idType, user.idNum, user.email).zip(fields).forEach { (value, field) ->
            field.setText(value.orEmpty())
        }
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener { save() }
    }

    private fun save() {
        // Every blank field gets the error, not just the first, before the save stops;
        // whitespace-only text counts as blank.
        val missing = fields.filter { it.text.isBlank() }
        missing.forEach { it.error = getString(R.string.error_field_required) }
        if (missing.isNotEmpty()) return
        // Nine names need component6 to component9 below, since Kotlin lists only supply the first
        // five.
        val (dob, gender, postal, address, country, nationality, idType, idNum, email) =
            fields.map { it.text.toString().trim() }
        val request = UserUpdateRequest(
            dob = dob, gender = gender, nationality = nationality, idType = idType, idNum = idNum, email = email,
            address = viewModel.getUser().address.copy(postal = postal, description = address, country = country)
        )
        baseActivity.consumeResponse(onNext = { viewModel.updateProfile(request) }, onReceived = {
            val pagesLeft = baseActivity.intent.getIntExtra("PAGE_COUNT", 1)
            baseActivity.openNextConsultationPage(
                if (pagesLeft >= 3) ConsultationHealthParticularActivity::class.java else TriageQuestionActivity::class.java
            )
        })
    }

    private operator fun <T> List<T>.component6() = this[5]
    private operator fun <T> List<T>.component7() = this[6]
    private operator fun <T> List<T>.component8() = this[7]
    private operator fun <T> List<T>.component9() = this[8]

    companion object {
        fun newInstance() = PersonalInfoFragment()
    }
}
