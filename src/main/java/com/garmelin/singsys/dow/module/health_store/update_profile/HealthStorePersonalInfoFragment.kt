/*
 * Fills the form from the user the view model loads and sends the edits back through it. The load
 * and the save both go through baseActivity.consumeResponse, with the view model call as onNext
 * and show as onReceived. Either way the fields are refilled from whatever user comes back. The
 * fields are looked up on the live view at each use and are never held.
 */
package com.garmelin.singsys.dow.module.health_store.update_profile

import android.view.View
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

/**
 * The personal details the health store delivers to: name, e-mail, phone and address, as the server
 * holds them; saving needs a name and a phone number, and shows what the server then holds.
 */
class HealthStorePersonalInfoFragment : BaseFragment<ViewDataBinding>() {

    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(HealthStorePersonalInfoViewModel::class.java) }

    override fun getLayoutId() = R.layout.fragment_health_store_personal_info

    /**
     * Each call looks the field up on the current view. requireView throws if there is no view, so
     * callers must run while it exists.
     */
    private fun field(id: Int) = requireView().findViewById<EditText>(id)

    override fun initView() {
        baseActivity.consumeResponse(onNext = { viewModel.loadUser() }, onReceived = { it?.let { user -> show(user) } })
        requireView().findViewById<View>(R.id.btnSave).setOnClickListener { save() }
    }

    private fun show(user: User) {
        // An answer can come back after the view is gone. Returning here keeps field from reaching
        // requireView on a missing view.
        if (view == null) return
        field(R.id.etName).setText(user.name)
        field(R.id.etEmail).setText(user.email)
        field(R.id.etPhone).setText(user.contact)
        val address: Address? = user.address
        field(R.id.etAddress).setText(address?.street)
        field(R.id.etPostalCode).setText(address?.postal)
    }

    private fun save() {
        val name = field(R.id.etName).text.toString().trim()
        val phone = field(R.id.etPhone).text.toString().trim()
        // Only the trimmed name and phone are checked, so a field holding only spaces counts as
        // empty. E-mail, address and postal code may stay blank.
        if (name.isEmpty() || phone.isEmpty()) {
            DialogUtils.createErrorDialog(requireContext(), getString(R.string.msg_health_store_info_required)).show()
            return
        }
        // A null user in the answer leaves the fields as the user typed them.
        baseActivity.consumeResponse(onNext = {
            viewModel.save(name, field(R.id.etEmail).text.toString().trim(), phone,
                field(R.id.etAddress).text.toString().trim(), field(R.id.etPostalCode).text.toString().trim())
        }, onReceived = { it?.let { user -> show(user) } })
    }

    companion object {
        fun newInstance() = HealthStorePersonalInfoFragment()
    }
}
