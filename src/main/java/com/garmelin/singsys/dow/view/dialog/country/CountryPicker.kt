package com.garmelin.singsys.dow.view.dialog.country

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Country
import com.rcPatient.R

/**
 * A dialog listing countries; picking one hands it to the listener and closes the dialog. Build it
 * with [Builder], give it the countries with [setCountries], then [showDialog].
 */
class CountryPicker : DialogFragment() {

    private var countries: List<Country> = emptyList()
    private var showPhoneCode = true
    private var listener: OnCountryPickerListener? = null

    /** The countries the dialog offers, in this order. */
    fun setCountries(countries: List<Country>) {
        this.countries = countries
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore) without its countries and listener,
        // which only the instance the screen built holds: closed, so the screen's own picker is used.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = layoutInflater.inflate(R.layout.dialog_country_picker_list, null) as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = CountriesAdapter(requireContext(), countries, { country ->
            listener?.onSelectCountry(country)
            dismiss()
        }, showPhoneCode)
        return AlertDialog.Builder(requireContext()).setView(list).create()
    }

    class Builder {
        private var context: Context? = null
        private var showPhoneCode = true
        private var listener: OnCountryPickerListener? = null

        fun with(context: Context) = apply { this.context = context }

        /** Whether a row shows the country's dialling code after its name. */
        fun showPhoneCode(show: Boolean) = apply { showPhoneCode = show }

        fun listener(listener: OnCountryPickerListener) = apply { this.listener = listener }

        fun build(): CountryPicker = CountryPicker().also {
            it.showPhoneCode = showPhoneCode
            it.listener = listener
        }
    }

    companion object {
        private const val TAG = "COUNTRY_PICKER"
    }
}
