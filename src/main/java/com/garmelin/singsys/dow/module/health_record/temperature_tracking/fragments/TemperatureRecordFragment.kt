/*
 * Records a temperature taken now. The input is checked against VALID_RANGE before the view
 * model's blocking recordTemperature runs through baseActivity.consumeResponse. The latest line
 * follows the shared history LiveData, whose first entry is the newest, so it changes whenever
 * either tab changes the list.
 */
package com.garmelin.singsys.dow.module.health_record.temperature_tracking.fragments

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.module.health_record.temperature_tracking.TemperatureTrackingViewModel
import com.rcPatient.R

/** The tab where the user records a temperature taken now, and sees the latest one. */
class TemperatureRecordFragment : BaseFragment<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_temperature_record

    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TemperatureTrackingViewModel::class.java)
    }

    override fun initView() {
        val input = requireView().findViewById<EditText>(R.id.edtTemperature)
        val latest = requireView().findViewById<TextView>(R.id.tvLatestTemperature)
        // recordTemperature puts the new reading first and posts the list, so this line shows it
        // without another load.
        viewModel.history().observe(viewLifecycleOwner, Observer { records ->
            latest.text = records?.firstOrNull()?.let {
                getString(R.string.temperature_latest, it.temperature, formatRecordDate(it.createdAt))
            } ?: getString(R.string.temperature_none_yet)
        })
        requireView().findViewById<Button>(R.id.btnSaveTemperature).setOnClickListener {
            // Blank or non-numeric text gives null. A comma decimal separator such as "36,5" also
            // gives null.
            val celsius = input.text.toString().trim().toDoubleOrNull()
            // The range is inclusive: 34.0 and 43.0 pass, while 33.9 or 43.1 show the error and
            // nothing is sent.
            if (celsius == null || celsius !in TemperatureTrackingViewModel.VALID_RANGE) {
                input.error = getString(R.string.temperature_invalid)
                return@setOnClickListener
            }
            // The second block clears the field and shows the saved message. tvSaved is found
            // through view?, so nothing is set if the view is gone.
            baseActivity.consumeResponse({ viewModel.recordTemperature(celsius) }, {
                input.text = null
                view?.findViewById<TextView>(R.id.tvSaved)?.text = getString(R.string.temperature_saved)
            })
        }
    }

    companion object {
        fun newInstance() = TemperatureRecordFragment()
    }
}
