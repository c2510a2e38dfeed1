package com.garmelin.singsys.dow.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garmelin.singsys.dow.data.model.Country
import com.garmelin.singsys.dow.data.request.Address
import com.rcPatient.R

/**
 * Asks for a delivery address: the address lines, the postal code and one of the countries the
 * app serves. Saving with every field filled hands them to the [AddressSelectionListener].
 */
class AddressDialog : DialogFragment() {

    interface AddressSelectionListener {
        fun onAddressSelected(address: String, postalCode: String, country: String)
    }

    private var listener: AddressSelectionListener? = null
    private var manager: FragmentManager? = null

    fun setAddressSelectionListener(listener: AddressSelectionListener) {
        this.listener = listener
    }

    /** Shows the dialog through the fragment manager it was made for. */
    fun show() {
        manager?.let { show(it, TAG) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val address = args.getParcelable<Address>(ARG_ADDRESS)
        val names = args.getStringArray(ARG_COUNTRY_NAMES) ?: emptyArray()
        val values = args.getStringArray(ARG_COUNTRY_VALUES) ?: emptyArray()

        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_address, null)
        val addressField = view.findViewById<EditText>(R.id.edt_address)
        val postalField = view.findViewById<EditText>(R.id.edt_postal_code)
        val countrySpinner = view.findViewById<Spinner>(R.id.spinner_country)
        countrySpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
        if (savedInstanceState == null && address != null) {
            addressField.setText(address.description)
            postalField.setText(address.postal)
            // The stored country may be the country's value or its name.
            val index = values.indexOf(address.country).takeIf { it >= 0 } ?: names.indexOf(address.country)
            if (index >= 0) countrySpinner.setSelection(index)
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.title_delivery_address)
            .setView(view)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(R.string.lb_cancel, null)
            .create()
        // The save button checks the fields itself, so the dialog stays open while one is empty.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val line = addressField.text.toString().trim()
                val postal = postalField.text.toString().trim()
                val position = countrySpinner.selectedItemPosition
                when {
                    line.isEmpty() -> addressField.error = getString(R.string.warning_input_address)
                    postal.isEmpty() -> postalField.error = getString(R.string.warning_input_postal_code)
                    position !in values.indices -> return@setOnClickListener
                    else -> {
                        listener?.onAddressSelected(line, postal, values[position])
                        dismiss()
                    }
                }
            }
        }
        return dialog
    }

    companion object {
        private const val TAG = "AddressDialog"
        private const val ARG_ADDRESS = "address"
        private const val ARG_COUNTRY_NAMES = "country_names"
        private const val ARG_COUNTRY_VALUES = "country_values"

        /**
         * A dialog for [address] (may be null) over [countries]; a country is handed back as its
         * value, or its name when it has none.
         */
        fun newInstance(address: Address?, countries: List<Country>, fragmentManager: FragmentManager) =
            AddressDialog().apply {
                manager = fragmentManager
                arguments = Bundle().apply {
                    putParcelable(ARG_ADDRESS, address)
                    putStringArray(ARG_COUNTRY_NAMES, countries.map { it.name ?: it.countryCode ?: "" }.toTypedArray())
                    putStringArray(ARG_COUNTRY_VALUES, countries.map { it.countryCode ?: it.name ?: "" }.toTypedArray())
                }
            }
    }
}
