/*
 * Test step: its options come from fetchTests, which asks for the prices of the chosen clinic and
 * the current test type, so the clinic step must have set a clinic first.
 */
package com.garmelin.singsys.dow.module.covid19.order

import com.garmelin.singsys.dow.data.model.Covid19TestPrice
import com.rcPatient.R

/** Step: the test to take, with its price. */
class SelectTypeFragment : OptionsStepFragment<Covid19TestPrice>() {

    override fun titleRes(): Int = R.string.covid19_order_select_type

    override fun loadOptions(): List<Covid19TestPrice> = viewModel.fetchTests()

    /**
     * Shows the name when present, else the code, then two spaces and the display price.
     */
    override fun label(option: Covid19TestPrice): String = "${option.name ?: option.code}  ${option.getDisplayPrice()}"

    override fun selected(): Covid19TestPrice? = viewModel.test

    override fun select(option: Covid19TestPrice?) {
        viewModel.test = option
    }
}
