/*
 * Shows a registration form whose six fields start from the stored user, and sends them only when
 * none is blank. The view model is scoped to the activity. The request goes through the base
 * activity's consumeResponse, with register as the onNext step and an eligibility check as the
 * onReceived step.
 */
package com.garmelin.singsys.dow.module.covid19.vaccine.cover_registration

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.request.Covid19CoverRequest
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

/**
 * The cover registration form: name, date of birth, ID type and number, contact number and
 * e-mail, prefilled from the profile; each is required. An eligible user closes the screen with
 * RESULT_OK; otherwise the server's reason is shown.
 */
class Covid19CoverRegistrationFragment : BaseFragment<ViewDataBinding>() {

    /**
     * This is built on first use from the activity's store, so it must not be touched before the
     * fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(Covid19CoverRegistrationViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_covid19_cover_registration

    override fun initView() {
        val view = requireView()
        val user = viewModel.user()
        // A null profile value becomes empty text, which submit then reports as missing.
        view.field(R.id.edtName).setText(user.name ?: "")
        view.field(R.id.edtDob).setText(user.dob ?: "")
        view.field(R.id.edtIdType).setText(user.idType ?: "")
        view.field(R.id.edtIdNum).setText(user.idNum)
        view.field(R.id.edtContact).setText(user.contact)
        view.field(R.id.edtEmail).setText(user.email)
        view.findViewById<Button>(R.id.btnSubmit).setOnClickListener { submit() }
    }

    private fun submit() {
        val view = requireView()
        val ids = listOf(R.id.edtName, R.id.edtDob, R.id.edtIdType, R.id.edtIdNum, R.id.edtContact, R.id.edtEmail)
        // Blank means null, empty or only whitespace, so "  " counts as empty. Every blank field
        // is marked before returning, so all of them show at once.
        val empty = ids.map { view.field(it) }.filter { it.text.isNullOrBlank() }
        empty.forEach { it.error = getString(R.string.cov_error_field_required) }
        if (empty.isNotEmpty()) return

        // Each value is trimmed, so " Ann " is sent as "Ann".
        val request = Covid19CoverRequest(
            name = view.text(R.id.edtName), dob = view.text(R.id.edtDob), idType = view.text(R.id.edtIdType),
            idNum = view.text(R.id.edtIdNum), contact = view.text(R.id.edtContact), email = view.text(R.id.edtEmail)
        )
        // register waits for the server's first reply and returns its data, which may be null.
        baseActivity.consumeResponse(
            onNext = { viewModel.register(request) },
            onReceived = { response ->
                if (response?.isEligible == true) {
                    // The result is set before finish so that the caller receives RESULT_OK.
                    baseActivity.setResult(Activity.RESULT_OK)
                    baseActivity.finish()
                } else {
                    // The dialog's callback is empty, so dismissing it leaves the form open for
                    // another try.
                    DialogUtils.createMessageDialog(baseActivity,
                        response?.message ?: getString(R.string.lb_cover_not_eligible)) {}.show()
                }
            }
        )
    }

    private fun View.field(id: Int): EditText = findViewById(id)

    private fun View.text(id: Int): String = field(id).text.toString().trim()

    companion object {
        fun newInstance() = Covid19CoverRegistrationFragment()
    }
}
