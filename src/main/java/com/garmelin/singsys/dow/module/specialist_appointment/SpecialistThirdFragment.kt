/*
 * Fourth step. It edits the patient details prefilled from viewModel.patient. When name, phone and
 * e-mail are all non-blank, it writes them back into the view model and opens the confirmation
 * step.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseFragment
import com.rcPatient.R

/** Who the appointment is for: name, phone and e-mail, filled from the user's profile. */
class SpecialistThirdFragment : BaseFragment<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_specialist_personal_info

    override fun initView() {
        val activity = requireActivity() as SpecialistActivity
        val viewModel = activity.viewModel
        val view = requireView()
        val name = view.findViewById<EditText>(R.id.edtFullName).apply { setText(viewModel.patient.name) }
        val phone = view.findViewById<EditText>(R.id.edtPhone).apply { setText(viewModel.patient.mobile) }
        val email = view.findViewById<EditText>(R.id.edtEmail).apply { setText(viewModel.patient.email) }
        view.findViewById<Button>(R.id.btnNext).setOnClickListener {
            // The trimmed values are both checked and saved, so a field holding only spaces counts
            // as empty.
            val fields = listOf(name, phone, email).map { it.text.toString().trim() }
            if (fields.any { it.isEmpty() }) {
                Toast.makeText(requireContext(), R.string.fill_required_fields, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // copy keeps the patient's other fields, such as gender, nationality, date of birth
            // and id, as they were. The indices follow the list above: 0 is the name, 1 the phone,
            // 2 the e-mail.
            viewModel.patient = viewModel.patient.copy(name = fields[0], mobile = fields[1], email = fields[2])
            activity.pushFourthFragment()
        }
    }
}
