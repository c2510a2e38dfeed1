package com.garmelin.singsys.dow.module.covid19.order

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.rcPatient.R

/**
 * A step that offers a list of options to pick one from (a clinic, a slot, a test); the options
 * are loaded from the server when the step shows.
 */
abstract class OptionsStepFragment<T> : OrderStepFragment() {

    private var options: List<T> = emptyList()

    abstract fun titleRes(): Int

    /** The options, from the server; blocking. */
    abstract fun loadOptions(): List<T>

    abstract fun label(option: T): String

    /** The option picked before, if any. */
    abstract fun selected(): T?

    abstract fun select(option: T?)

    override fun getLayoutId(): Int = R.layout.fragment_covid19_order_options

    override fun isComplete(): Boolean = selected() != null

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.tvStepTitle).setText(titleRes())
        baseActivity.consumeResponse({ loadOptions() }, { loaded -> show(loaded ?: emptyList()) })
    }

    private fun show(loaded: List<T>) {
        options = loaded
        val group = view?.findViewById<RadioGroup>(R.id.rgOptions) ?: return
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        if (selected() !in loaded) select(null)
        loaded.forEachIndexed { index, option ->
            group.addView(RadioButton(requireContext()).apply {
                id = index + 1
                text = label(option)
                isChecked = option == selected()
            })
        }
        view?.findViewById<TextView>(R.id.tvEmpty)?.visibility =
            if (loaded.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        group.setOnCheckedChangeListener { _, checkedId ->
            select(options.getOrNull(checkedId - 1))
            updateNext()
        }
        updateNext()
    }
}
