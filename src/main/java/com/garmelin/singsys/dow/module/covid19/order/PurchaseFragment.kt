/*
 * Last step: builds a summary from the choices kept in the view model, with one line for each
 * choice that was made, and shows the test's price or a prepaid text. Next is enabled only when
 * personal info is stored, and it raises the view model's next-step event like every other step.
 */
package com.garmelin.singsys.dow.module.covid19.order

import android.widget.TextView
import com.rcPatient.R

/** Last step: what is ordered and its price; going on places the order. */
class PurchaseFragment : OrderStepFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_covid19_purchase

    override fun isComplete(): Boolean = viewModel.personalInfo != null

    override fun initView() {
        super.initView()
        // Lines are added only for choices that are present. A referral-code order shows just the
        // code and the person; a pre-departure order also gets the flight line.
        val lines = mutableListOf<String>()
        viewModel.clinic?.name?.let { lines += getString(R.string.covid19_order_clinic_value, it) }
        viewModel.slot?.let { lines += getString(R.string.covid19_order_slot_value, it.date ?: "", it.startTime ?: "") }
        viewModel.flightNumber.takeIf { it.isNotEmpty() }?.let { lines += getString(R.string.covid19_order_flight_value, it, viewModel.departureDate) }
        viewModel.test?.let { lines += getString(R.string.covid19_order_test_value, it.name ?: it.code ?: "") }
        viewModel.referralCode().takeIf { it.isNotEmpty() }?.let { lines += getString(R.string.covid19_order_referral_value, it) }
        viewModel.personalInfo?.let { lines += getString(R.string.covid19_order_person_value, it.name, it.email) }
        requireView().findViewById<TextView>(R.id.tvSummary).text = lines.joinToString("\n")
        // With no test chosen, as in a referral-code order, the prepaid text shows instead of a
        // price.
        requireView().findViewById<TextView>(R.id.tvTotal).text =
            viewModel.test?.getDisplayPrice() ?: getString(R.string.covid19_order_prepaid)
    }
}
