/*
 * Pre-departure step that collects a flight number and a departure date as free text. Both fields
 * start from the view model's saved values, every edit re-checks whether Next may be enabled, and
 * the trimmed text is written back only when Next is pressed on a complete step.
 */
package com.garmelin.singsys.dow.module.covid19.order

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.rcPatient.R

/** Step (pre-departure tests): the flight the test is for. */
class FlightItineraryFragment : OrderStepFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_covid19_flight_itinerary

    private fun field(id: Int): EditText = requireView().findViewById(id)

    /**
     * The view check comes first because field calls requireView; text that is only whitespace
     * counts as missing.
     */
    override fun isComplete(): Boolean =
        view != null && field(R.id.etFlightNumber).text.isNotBlank() && field(R.id.etDepartureDate).text.isNotBlank()

    override fun initView() {
        field(R.id.etFlightNumber).setText(viewModel.flightNumber)
        field(R.id.etDepartureDate).setText(viewModel.departureDate)
        // The text is set before this watcher is attached, so prefilling the fields does not
        // trigger updateNext.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateNext()
        }
        field(R.id.etFlightNumber).addTextChangedListener(watcher)
        field(R.id.etDepartureDate).addTextChangedListener(watcher)
        // Called last so the base wiring, and its first updateNext, see the prefilled text.
        super.initView()
    }

    /**
     * Trimmed values are stored, so " SQ 12 " is kept as "SQ 12"; isComplete rejects blank text,
     * so neither value is empty when saved from Next.
     */
    override fun saveStep() {
        viewModel.flightNumber = field(R.id.etFlightNumber).text.toString().trim()
        viewModel.departureDate = field(R.id.etDepartureDate).text.toString().trim()
    }
}
