/*
 * Fills a vaccination form from the shared view model's record, or from the signed-in user when
 * there is no record, and sends the result through saveVaccination. The two spinners are chained:
 * choosing a vaccine type rebuilds the manufacturer spinner from that type's makers. Save checks
 * every field before stopping, so each bad field shows its own error. It then builds doses
 * numbered 1 and 2 and pops this screen when the server answers. Dates move between the server's
 * UTC timestamp and the yyyy-MM-dd text the user edits.
 */
package com.garmelin.singsys.dow.module.covid19.vaccine

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.Manufacturer
import com.garmelin.singsys.dow.data.model.VaccineType
import com.garmelin.singsys.dow.data.request.Covid19VaxRecordRequest
import com.garmelin.singsys.dow.data.request.VaxDose
import com.garmelin.singsys.dow.data.request.VaxRecordPatient
import com.rcPatient.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Adds the user's vaccination record, or edits it: the patient's name and ID, the vaccine and its
 * maker, and the dates of the first and (optional) second dose as yyyy-MM-dd. A date not in the
 * future counts as a dose taken.
 */
class AddVaccinationFragment : BaseFragment<ViewDataBinding>() {

    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(Covid19VaccineDetailViewModel::class.java)
    }

    private var vaccineTypes: List<VaccineType> = emptyList()
    private var manufacturers: List<Manufacturer> = emptyList()

    override fun getLayoutId() = R.layout.fragment_add_vaccination

    override fun initView() {
        val view = requireView()
        // Read once when the view is built; a record posted later does not refill the form.
        val record = viewModel.vaccination.value
        val detail = record?.detail
        val patient = detail?.patient ?: viewModel.signedInPatient()
        view.field(R.id.edtName).setText(patient.name ?: "")
        view.field(R.id.edtIdCard).setText(patient.idCard ?: "")
        // Doses are matched by their sort number, not their list position, so an unordered list
        // still fills the right field.
        detail?.doses?.firstOrNull { it.sort == 1 }?.vaccinatedAt?.let { view.field(R.id.edtFirstDoseDate).setText(toInput(it)) }
        detail?.doses?.firstOrNull { it.sort == 2 }?.vaccinatedAt?.let { view.field(R.id.edtSecondDoseDate).setText(toInput(it)) }

        vaccineTypes = record?.vaccineTypes.orEmpty()
        val typeSpinner = view.findViewById<Spinner>(R.id.spVaccineType)
        typeSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, vaccineTypes.map { it.name ?: "" })
        typeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Each selection passes the saved manufacturer id, so the stored maker is selected
            // again only if the chosen type also offers it.
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) =
                showManufacturers(vaccineTypes[position], detail?.manufactureId)

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // A missing or unknown type id leaves the spinner on its first item.
        vaccineTypes.indexOfFirst { it.id == detail?.vaccineTypeId }.takeIf { it >= 0 }?.let { typeSpinner.setSelection(it) }
        // Fills the manufacturer spinner at once rather than waiting for the listener; with no
        // types, the spinner stays empty.
        vaccineTypes.getOrNull(typeSpinner.selectedItemPosition)?.let { showManufacturers(it, detail?.manufactureId) }

        view.findViewById<Button>(R.id.btnSave).setOnClickListener { save() }
    }

    private fun showManufacturers(type: VaccineType, selectedId: String?) {
        manufacturers = type.manufacturers.orEmpty()
        val spinner = requireView().findViewById<Spinner>(R.id.spManufacturer)
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, manufacturers.map { it.name ?: "" })
        manufacturers.indexOfFirst { it.id == selectedId }.takeIf { it >= 0 }?.let { spinner.setSelection(it) }
    }

    private fun save() {
        val view = requireView()
        val name = view.field(R.id.edtName)
        val idCard = view.field(R.id.edtIdCard)
        val firstDose = view.field(R.id.edtFirstDoseDate)
        val secondDose = view.field(R.id.edtSecondDoseDate)
        // valid gathers every failure instead of returning at the first one, so all errors show
        // together.
        var valid = true
        for (field in listOf(name, idCard)) {
            if (field.text.isNullOrBlank()) {
                field.error = getString(R.string.cov_error_field_required)
                valid = false
            }
        }
        val firstDate = parseInput(firstDose.text.toString())
        if (firstDate == null) {
            firstDose.error = getString(R.string.cov_error_vaccination_date)
            valid = false
        }
        val secondText = secondDose.text.toString().trim()
        val secondDate = if (secondText.isEmpty()) null else parseInput(secondText)
        // An empty second date is allowed; otherwise it must parse and fall strictly after the
        // first, so a second dose on the same day as the first is rejected.
        if (secondText.isNotEmpty() && (secondDate == null || (firstDate != null && !secondDate.after(firstDate)))) {
            secondDose.error = getString(R.string.cov_error_vaccination_date)
            valid = false
        }
        val type = vaccineTypes.getOrNull(view.findViewById<Spinner>(R.id.spVaccineType).selectedItemPosition)
        val manufacturer = manufacturers.getOrNull(view.findViewById<Spinner>(R.id.spManufacturer).selectedItemPosition)
        // A missing type or manufacturer stops the save without setting any field error.
        if (!valid || firstDate == null || type == null || manufacturer == null) return

        val user = viewModel.signedInPatient()
        val now = Date()
        // listOfNotNull drops an absent second dose, so sort runs 1, or 1 and 2 in date order. A
        // parsed date is local midnight, so a dose dated today is not after now and counts as
        // taken.
        val doses = listOfNotNull(firstDate, secondDate).mapIndexed { index, date ->
            VaxDose(date = toServer(date), vaccinated = !date.after(now), sort = index + 1)
        }
        // The patient's id type and mobile come from the signed-in user, not from the form.
        val request = Covid19VaxRecordRequest(
            patient = VaxRecordPatient(user.idType, idCard.text.toString().trim(), name.text.toString().trim(), user.mobile),
            vaccineTypeId = type.id,
            manufactureId = manufacturer.id,
            doses = doses
        )
        // The answer can arrive after the user has left, so isAdded is checked before popping
        // back.
        baseActivity.consumeResponse(
            onNext = { viewModel.saveVaccination(request) },
            onReceived = { if (isAdded) parentFragmentManager.popBackStack() }
        )
    }

    private fun View.field(id: Int): EditText = findViewById(id)

    /**
     * A new formatter is made on each call because SimpleDateFormat keeps state. Non-lenient
     * parsing rejects a value such as month 13 instead of rolling it into the next year.
     */
    private fun inputFormat() = SimpleDateFormat(INPUT_FORMAT, Locale.US).apply { isLenient = false }

    private fun parseInput(text: String): Date? = try {
        inputFormat().parse(text.trim())
    } catch (e: ParseException) {
        null
    }

    /**
     * Parses the server time as UTC and formats the day in UTC as well, so the field shows the UTC
     * calendar date. Any parse failure leaves the field empty.
     */
    private fun toInput(serverTime: String): String =
        SimpleDateFormat(SERVER_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .let { format -> runCatching { inputFormat().apply { timeZone = format.timeZone }.format(format.parse(serverTime)!!) }.getOrDefault("") }

    /** The day as the server stores times: midnight UTC of that date. */
    private fun toServer(date: Date): String {
        // inputFormat uses the device's zone, so the day the user typed is kept and then labelled
        // as UTC midnight; toInput reads it back as the same day.
        val day = inputFormat().format(date)
        return "${day}T00:00:00.000Z"
    }

    companion object {
        private const val INPUT_FORMAT = "yyyy-MM-dd"
        private const val SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }
}
