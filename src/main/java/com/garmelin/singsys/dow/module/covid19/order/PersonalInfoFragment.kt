/*
 * Collects the tested person's seven details, prefilled from the view model's earlier answer or
 * else the signed-in user. Next is enabled only once every field is filled and the e-mail matches
 * the platform's address pattern; pressing it stores the fields as a new PersonalInfo.
 */
package com.garmelin.singsys.dow.module.covid19.order

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import com.rcPatient.R

/** Step: who is tested; starts from the signed-in user's details. */
class PersonalInfoFragment : OrderStepFragment() {

    /**
     * The order must match the values list in initView and the PersonalInfo constructor in
     * saveStep, since fields are paired with values by position.
     */
    private val fieldIds = listOf(
        R.id.etName, R.id.etIdNum, R.id.etEmail, R.id.etContact, R.id.etDob, R.id.etGender, R.id.etNationality
    )

    override fun getLayoutId(): Int = R.layout.fragment_covid19_personal_info

    private fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString().trim()

    /** Every detail given, and the e-mail address well formed. */
    override fun isComplete(): Boolean =
        view != null && fieldIds.all { text(it).isNotEmpty() } && Patterns.EMAIL_ADDRESS.matcher(text(R.id.etEmail)).matches()

    override fun initView() {
        val info = viewModel.defaultPersonalInfo()
        val values = listOf(info.name, info.idNum, info.email, info.contact, info.dob, info.gender, info.nationality)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateNext()
        }
        // zip pairs each id with the value at the same index; the text is set before the watcher
        // is added, so prefilling triggers no updateNext.
        fieldIds.zip(values).forEach { (id, value) ->
            requireView().findViewById<EditText>(id).apply {
                setText(value)
                addTextChangedListener(watcher)
            }
        }
        super.initView()
    }

    /**
     * Uses the same trimmed text that isComplete checked, so a stored e-mail has passed the
     * pattern.
     */
    override fun saveStep() {
        viewModel.personalInfo = CovidTestViewModel.PersonalInfo(
            text(R.id.etName), text(R.id.etIdNum), text(R.id.etEmail), text(R.id.etContact),
            text(R.id.etDob), text(R.id.etGender), text(R.id.etNationality)
        )
    }
}
