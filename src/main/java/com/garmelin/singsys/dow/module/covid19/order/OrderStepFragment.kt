package com.garmelin.singsys.dow.module.covid19.order

import android.widget.Button
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.rcPatient.R

/**
 * A step of the COVID-19 test order: shares the order's view model with its screen; its back
 * button leaves the step, its next button goes on once [isComplete].
 */
abstract class OrderStepFragment : BaseFragment<ViewDataBinding>() {

    val viewModel: CovidTestViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[CovidTestViewModel::class.java]
    }

    /** Whether the step's choice is made, so the order may go on. */
    abstract fun isComplete(): Boolean

    /** Keeps the step's choice in the view model before going on. */
    open fun saveStep() {}

    override fun initView() {
        requireView().findViewById<Button>(R.id.btnBack).setOnClickListener { viewModel.goBack() }
        nextButton().setOnClickListener {
            if (isComplete()) {
                saveStep()
                viewModel.goNext()
            }
        }
        updateNext()
    }

    fun nextButton(): Button = requireView().findViewById(R.id.btnNext)

    fun updateNext() {
        nextButton().isEnabled = isComplete()
    }
}
