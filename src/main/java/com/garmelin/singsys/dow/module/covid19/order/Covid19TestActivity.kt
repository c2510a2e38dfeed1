/*
 * Runs a multi-step COVID-19 test order inside one fullscreen activity, swapping fragments as the
 * view model emits step events. Launcher functions pass a test type and a code as extras. On a
 * fresh start, initView copies those extras into the view model once and shows the first step; it
 * then wires the back and next events. Next events move to the following step until the last one,
 * where the order is submitted and goes either to payment or straight to the test list. Back
 * presses emit the current step as a back event, which pops a fragment or closes the activity at
 * the first step.
 */
package com.garmelin.singsys.dow.module.covid19.order

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.helper.extension.BackPressUtils
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.module.covid19.list.Covid19TestListActivity
import com.garmelin.singsys.dow.module.payment.SelectPaymentMethodActivity
import com.garmelin.singsys.dow.util.lifecycle_observer.FullScreenKeyBoardObserver
import com.rcPatient.R

class Covid19TestActivity : BaseActivity<ViewDataBinding>() {

    companion object Launcher {
        /**
         * Both extras are always set, and callers without a code pass an empty string, so initView
         * cannot tell a missing code from an empty one.
         */
        private fun launchActivity(activity: Activity, type: String, code: String) {
            val bundleVal = Bundle()
            bundleVal.putString("type", type)
            bundleVal.putString("code", code)
            DialogUtils.openActivityWithBundle(
                activity,
                Covid19TestActivity::class.java,
                bundleVal
            )
        }

        fun startNonTravel(act: Activity) = launchActivity(act, "nontravel", "")

        fun startWithReferral(act: Activity, code: String) = launchActivity(act, "referralCode", code)

        fun startPredeparture(act: Activity) = launchActivity(act, "predeparture", "")
    }

    override fun getLayoutId(): Int = R.layout.activity_blank

    private val viewModel: CovidTestViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[CovidTestViewModel::class.java]
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun isFullscreen(): Boolean = true

    override fun setDataBinding(): Boolean = false

    override fun getSafeFragmentKeys(): List<String> = viewModel.fragmentKeys()

    /**
     * Each step key from the view model maps to a new fragment; any other key throws, so a new
     * FlowStep needs its own branch here.
     */
    override fun createSafeFragmentByKey(key: String): Fragment {
        return when (key) {
            CovidTestViewModel.FlowStep.SELECT_CLINIC.key() -> SelectClinicFragment()
            CovidTestViewModel.FlowStep.APPOINTMENT.key() -> AppointmentFragment()
            CovidTestViewModel.FlowStep.FLIGHT_ITINERARY.key() -> FlightItineraryFragment()
            CovidTestViewModel.FlowStep.SELECT_TYPE.key() -> SelectTypeFragment()
            CovidTestViewModel.FlowStep.PERSONAL_INFO.key() -> PersonalInfoFragment()
            CovidTestViewModel.FlowStep.PURCHASE.key() -> PurchaseFragment()
            else -> throw Exception("Couldn't find Supported Fragment")
        }
    }

    override fun initView(bundle: Bundle?) {
        // Only a null bundle runs this setup, so the first step is not shown again when a bundle
        // is present.
        if (bundle == null) {
            // Extras are copied only when the view model has no type yet, so a type already held
            // by the view model is kept.
            if (viewModel.testType().isEmpty()) {
                viewModel.updateTestType(intent.getStringExtra("type") ?: "")
                viewModel.updateReferralCode(intent.getStringExtra("code") ?: "")
            }
            // Without a test type there is nothing to order
            if (viewModel.testType().isEmpty()) {
                finish()
                return
            } else {
                val firstFragmentKey = viewModel.firstStep()
                viewModel.updateCurrentStep(firstFragmentKey)
                showSafeFragment(firstFragmentKey)
            }
        }
        lifecycle.addObserver(FullScreenKeyBoardObserver())

        // The key is the step being left: at the first step the activity closes, otherwise the top
        // fragment is popped and the current step moves back one.
        viewModel.backStepEvent().observe(this) { fragmentToShowKey ->
            if (fragmentToShowKey == viewModel.firstStep()) {
                finish()
            } else {
                supportFragmentManager.popBackStack()

                viewModel.updateCurrentStep(viewModel.previousStepOf(fragmentToShowKey))
            }
        }

        // Only a RESULT_OK from the payment screen leads to the test list and closes this flow;
        // any other result leaves the user on the current screen.
        val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                startActivity(Covid19TestListActivity::class.java)
                finish()
            }
        }


        // The key is the step just completed; at the last step the order is submitted instead of
        // showing another fragment.
        viewModel.nextStepEvent().observe(this) { fragmentToShowKey ->
            if (fragmentToShowKey == viewModel.lastStep()) {
                // A null response does nothing. When payment is needed, the response id is
                // asserted non-null, a missing currency becomes "" and a missing total becomes
                // 0.0.
                consumeResponse({ viewModel.submitOrder() }, { response ->
                    response?.let {
                        if (viewModel.needsPayment())
                            SelectPaymentMethodActivity.launch(
                                this,
                                startForResult,
                                response.id!!,
                                response.currency ?: "",
                                response.totalAmount ?: 0.0,
                                viewModel.orderDescription(),
                                viewModel.testType(),
                                SelectPaymentMethodActivity.BuyWhich.COVID_TEST
                            )
                        else {
                            DialogUtils.openActivity(
                                this,
                                Covid19TestListActivity::class.java
                            )
                            finish()
                        }
                    }
                })
            } else {
                val nextFragmentKey = viewModel.nextStepOf(fragmentToShowKey)
                viewModel.updateCurrentStep(nextFragmentKey)
                showSafeFragment(nextFragmentKey, true, true)
            }
        }
    }

    /**
     * super is not called, so leaving the activity depends entirely on the backStepEvent observer
     * reaching the first step.
     */
    override fun onBackPressed() {
        BackPressUtils.emit(
            viewModel.backStepEvent(), viewModel.currentStep()
        )
    }

    /**
     * Error messages are shown in a dialog built by DialogUtils.
     */
    override fun showErrorDialog(message: String) {
        DialogUtils.createErrorDialog(
            this,
            message
        ).show()
    }
}
