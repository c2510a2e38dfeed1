/*
 * Collects payment for one order: reads the order id, amount, currency and analytics context from
 * the launch intent into PaymentViewModel, shows the total, lets the user apply a promo code and
 * pick a card through the Braintree drop-in, then submits. The totalAmount LiveData drives both
 * the shown amount and the zero-payment choice; a promo success lowers it, and the promo input's
 * reset restores it from originalAmount. The drop-in screen is started with request code 100, and
 * its card nonce comes back through onActivityResult. A successful payment shows a dialog that
 * returns RESULT_OK; a failed one shows an info dialog, and start, success and failure each send
 * an analytics event chosen by buyWhich and the order type.
 */
package com.garmelin.singsys.dow.module.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.models.CardNonce
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.utils.extensions.NotificationUtils
import com.garmelin.singsys.dow.util.formatting.PriceFormatter
import com.garmelin.singsys.dow.data.model.Covid19TrackData
import com.garmelin.singsys.dow.data.model.PaymentWay
import com.garmelin.singsys.dow.databinding.ActivitySelectPaymentMethodBinding
import com.garmelin.singsys.dow.util.lifecycle_observer.FullScreenKeyBoardObserver
import com.garmelin.singsys.dow.view.InputPromoCode
import com.garmelin.singsys.dow.view.dialog.ConfirmPaymentDialogBuilder
import com.garmelin.singsys.dow.view.dialog.InfoDialogBuilder
import com.garmelin.singsys.dow.view.dialog.LoadingDialogBuilder
import com.garmelin.singsys.dow.view.dialog.SuccessDialogBuilder
import com.rcPatient.R

class SelectPaymentMethodActivity : BaseActivity<ActivitySelectPaymentMethodBinding>() {

    /**
     * Sent as a Serializable extra; only CERTIFICATE changes the analytics events, and both
     * COVID_TEST and null fall through to the general or travel events.
     */
    enum class BuyWhich {
        CERTIFICATE,
        COVID_TEST
    }

    /**
     * Set to true in the promo request's error block and cleared by the promo input's reset; while
     * true, onPayClicked asks for confirmation before submitting.
     */
    private var promoApplied: Boolean = false
    /**
     * True only when the ORDER_TYPE extra equals "predeparture"; a missing extra gives false,
     * which selects the general events over the travel ones.
     */
    private var isPredeparture = false
    private var buyWhich: BuyWhich? = null
    private var trackData: Covid19TrackData? = null

    /**
     * Scoped to this activity, so the ViewModel outlives configuration changes; readIntentExtras
     * relies on this to keep its order id and total.
     */
    private val paymentViewModel: PaymentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(PaymentViewModel::class.java)
    }

    override fun getSetViewModel(): BaseViewModel = paymentViewModel

    companion object Launcher {
        /**
         * The extra keys written here must match the ones read in readIntentExtras; the caller's
         * launcher receives RESULT_OK only from the success dialog.
         */
        fun launch(
            act: BaseActivity<*>,
            launcher: ActivityResultLauncher<Intent>,
            orderId: String,
            currency: String,
            amount: Double,
            trackData: Covid19TrackData? = null,
            orderType: String? = null,
            buyWhich: BuyWhich? = null
        ) {
            val intent = Intent(act, SelectPaymentMethodActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("amount", amount)
            intent.putExtra("CURRENCY", currency)
            intent.putExtra("TRACK_DATA", trackData)
            intent.putExtra("ORDER_TYPE", orderType)
            intent.putExtra("BUY_WHICH", buyWhich)
            launcher.launch(intent)
        }
    }

    /**
     * Handed to the layout through data binding in initView, so the layout's views call these
     * methods.
     */
    interface PaymentActionListener {
        fun onCloseClicked(v: View)
        fun onApplyPromoClicked(v: View)
        fun onPayClicked(v: View)
        fun onPaymentMethodChanged(way: PaymentWay)
    }

    private fun trackPaymentFailure() {
        // Example: buyWhich null with ORDER_TYPE "predeparture" gives C19TEST_TRAVEL_PAYMENT_FAIL;
        // CERTIFICATE ignores the order type.
        val event = if (buyWhich == BuyWhich.CERTIFICATE) {
            AnalyticsEvent.C19TEST_MYTEST_RESULTS_UNICERT_PAYMENT_FAILURE
        } else {
            if (!isPredeparture)
                AnalyticsEvent.C19TEST_GENERAL_PAYMENT_FAIL else AnalyticsEvent.C19TEST_TRAVEL_PAYMENT_FAIL
        }
        paymentViewModel.trackEvent(event, trackData)
    }

    private fun trackPaymentSuccess() {
        val event = if (buyWhich == BuyWhich.CERTIFICATE) {
            AnalyticsEvent.C19TEST_MYTEST_RESULTS_UNICERT_PAYMENT_SUCCESS
        } else {
            if (!isPredeparture)
                AnalyticsEvent.C19TEST_GENERAL_PAYMENT_SUCCESS else AnalyticsEvent.C19TEST_TRAVEL_PAYMENT_SUCCESS
        }
        paymentViewModel.trackEvent(event, trackData)
    }

    @SuppressLint("SetTextI18n")
    private fun observeTotalAmount() {
        // Shows the currency, a space and the formatted total, with 0.0 formatted when the total
        // is null. Any non-null total also resets the payment way: 0.0 or less gives ZERO_PAYMENT,
        // anything above clears it to null, so a card chosen earlier is dropped whenever the total
        // changes. A null total leaves the way untouched.
        paymentViewModel.totalAmount.observe(this) {
            binding.tvTotalAmount.text = ((paymentViewModel.currency ?: "") + " ") + PriceFormatter.format(it ?: 0.0)
            if (it != null) {
                paymentViewModel.paymentWay.value = if (it <= 0.0) PaymentWay.ZERO_PAYMENT else null
            }
        }
    }

    private fun submitPayment() {
        // A non-zero value is the string resource of the validation error
        val errorMsg = paymentViewModel.validatePayment()
        if (errorMsg == 0) {
            // Only an exact true counts as success; false or null shows the info dialog and sends
            // the failure event, while a request error goes to onErrorRequest.
            consumeResponse(
                onNext = paymentViewModel::makePayment, onReceived = {
                    if (it == true) {
                        successDialog.show()
                        trackPaymentSuccess()
                    } else {
                        infoDialog.show()
                        trackPaymentFailure()
                    }
                }, errorBlock = { onErrorRequest(it, false) })
        } else {
            NotificationUtils.showMessage(this, errorMsg)
        }
    }

    private fun readIntentExtras() {
        isPredeparture = intent.getStringExtra("ORDER_TYPE") == "predeparture"
        // Cast to nullable types so an absent extra yields null instead of throwing.
        trackData = intent.getSerializableExtra("TRACK_DATA") as Covid19TrackData?
        buyWhich = intent.getSerializableExtra("BUY_WHICH") as BuyWhich?
        paymentViewModel.currency = intent.getStringExtra("CURRENCY")
        // Intent values are copied only while the ViewModel has no order id, so a recreated
        // activity keeps the existing order and any promo-reduced total.
        val noOrderId = paymentViewModel.orderId.isEmpty()
        if (noOrderId) {
            paymentViewModel.orderId = intent.extras?.getString("orderId") ?: ""
            if (paymentViewModel.orderId.isEmpty()) {
                // Without an order id there is nothing to pay; the early return skips setting the
                // amount.
                finish()
                return
            }
            // Bundle.getDouble yields 0.0 for a missing key, which the observer turns into
            // ZERO_PAYMENT; originalAmount keeps this value so reset can undo a discount.
            paymentViewModel.totalAmount.value = intent.extras?.getDouble("amount")
            paymentViewModel.originalAmount = paymentViewModel.totalAmount.value
        }
    }

    override fun initView() {
        lifecycle.addObserver(FullScreenKeyBoardObserver())
        // LiveData delivers its latest value once the activity is started, so the total set later
        // in readIntentExtras still reaches this observer.
        observeTotalAmount()
        readIntentExtras()
        binding.setViewModel(paymentViewModel)

        binding.setListener(object : PaymentActionListener {
            override fun onCloseClicked(v: View) {
                finish()
            }

            override fun onApplyPromoClicked(v: View) {
                // Sends the typed code, or an empty string when the input is null; a non-null
                // response shows the discount, recomputes the total and locks the input, while an
                // error shows its message under the input and sets promoApplied.
                consumeResponse(
                    onNext = {
                        paymentViewModel.applyPromoCode(
                            (findViewById<InputPromoCode>(R.id.inputPromoCode).getInput()?.toString()
                                ?: "")
                        )
                    }, onReceived = {
                        if (it != null) {
                            findViewById<InputPromoCode>(R.id.inputPromoCode).showPromoRemoved()
                            findViewById<AppCompatTextView>(R.id.tvPromoCode).visibility =
                                View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tvLBPromoCode).visibility =
                                View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tvPromoCode).text =
                                this@SelectPaymentMethodActivity.getString(
                                    R.string.promo_code_discount_value,
                                    it.currency,
                                    it.discount?.let(PriceFormatter::format)
                                )
                            // The new total comes from the response rather than the current
                            // LiveData, e.g. 120.0 minus a 20.0 discount gives 100.0; a null
                            // amount or discount leaves the total unchanged.
                            it.totalAmount?.let { totalAmount ->
                                it.discount?.let { discount ->
                                    val total = totalAmount - discount
                                    findViewById<AppCompatTextView>(R.id.tvTotalAmount).text =
                                        this@SelectPaymentMethodActivity.getString(
                                            R.string.total_amount_value,
                                            it.currency,
                                            PriceFormatter.format(total)
                                        )
                                    paymentViewModel.totalAmount.value = total
                                }
                            }

                            findViewById<AppCompatTextView>(R.id.tvLBPromoError).visibility =
                                View.GONE
                            // Disables further promo entry until the input's reset re-enables it,
                            // and the accepted code is saved on the ViewModel.
                            paymentViewModel.promoInputEnabled.value = false
                            paymentViewModel.savePromoCode(
                                findViewById<InputPromoCode>(R.id.inputPromoCode).getInput()
                                    ?.toString() ?: ""
                            )
                        }
                    }, errorBlock = {
                        findViewById<InputPromoCode>(R.id.inputPromoCode).showPromoApplied()
                        findViewById<AppCompatTextView>(R.id.tvLBPromoError).visibility =
                            View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.tvLBPromoError).text = it.message
                        promoApplied = true

                    }, showLoading = false)
            }

            override fun onPayClicked(v: View) {
                // With promoApplied set, submitPayment runs only from the confirm dialog's
                // callback.
                if (promoApplied) {
                    ConfirmPaymentDialogBuilder(this@SelectPaymentMethodActivity, {
                        submitPayment()
                    }).build().show()
                } else {
                    submitPayment()
                }
                // Sent on every click, whether or not the user confirms or validation passes.
                trackPaymentStart()
            }

            override fun onPaymentMethodChanged(way: PaymentWay) {
                // The chosen way is not used here; a client token is fetched and, when non-null,
                // the drop-in is launched with request code 100, which onActivityResult checks.
                consumeResponse(
                    onNext = paymentViewModel::fetchClientToken,
                    onReceived = {
                        it?.let { DialogUtils.launchDropIn(this@SelectPaymentMethodActivity, it, 100) }
                    })
            }
        })
        binding.inputPromoCode.trigger = (object : InputPromoCode.PromoCodeTrigger {
            override fun onPromoCodeChanged(value: String) {
                // Apply is enabled only while the promo text is non-empty.
                findViewById<AppCompatTextView>(R.id.tvApply).isEnabled =
                    !value.isNullOrEmpty()
            }

            override fun reset() {
                // Restoring the original amount also reruns the total observer, which resets the
                // payment way.
                paymentViewModel.totalAmount.value = paymentViewModel.originalAmount
                promoApplied = false
                paymentViewModel.promoInputEnabled.value = true
                binding.tvLBPromoError.visibility = View.GONE
                binding.tvPromoCode.visibility = View.INVISIBLE
                binding.tvLBPromoCode.visibility = View.INVISIBLE
            }
        })
        // No code has been typed yet, so Apply starts disabled.
        binding.tvApply.isEnabled = false
        paymentViewModel.loadPaymentData()
    }

    private val loadingDialog: AlertDialog by lazy {
        LoadingDialogBuilder(this).build()
    }
    /**
     * Built on first show, so it takes the order id held at that moment; its callback is the only
     * place here that sets RESULT_OK before finishing.
     */
    private val successDialog: AlertDialog by lazy {
        SuccessDialogBuilder(
            this,
            {
                successDialog.dismiss()
                setResult(Activity.RESULT_OK)
                finish()
            }, paymentViewModel.orderId
        ).build()
    }

    /**
     * Only dismisses, leaving the user on this screen to try again.
     */
    private val infoDialog: AlertDialog by lazy {
        InfoDialogBuilder(this) {
            infoDialog.dismiss()
        }.build()
    }

    override fun getLayoutId(): Int = R.layout.activity_select_payment_method

    override fun isFullscreen(): Boolean = true

    override fun setDataBinding(): Boolean = true

    /**
     * Only a successful result for request 100 is handled, and only a CardNonce is accepted; other
     * nonce types leave the payment way unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used when launching the drop-in payment screen
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val result = it.getParcelableExtra<DropInResult>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT")
                if (result != null) {
                    val paymentMethodNonce = result.paymentMethodNonce
                    if (paymentMethodNonce is CardNonce) {
                        paymentViewModel.cardNonce.value = paymentMethodNonce
                        paymentViewModel.paymentWay.value = PaymentWay.CREDIT_CARD
                    }
                }
            }
        }
    }

    /**
     * Uses the same event selection as the success and failure trackers: certificate first, then
     * travel or general by order type.
     */
    fun trackPaymentStart() {
        val event = if (buyWhich == BuyWhich.CERTIFICATE) {
            AnalyticsEvent.C19TEST_MYTEST_RESULTS_UNICERT_PAYMENT
        } else {
            if (!isPredeparture)
                AnalyticsEvent.C19TEST_GENERAL_PAYMENT else AnalyticsEvent.C19TEST_TRAVEL_PAYMENT
        }
        paymentViewModel.trackEvent(event, trackData)
    }
}
