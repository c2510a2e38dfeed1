package com.garmelin.singsys.dow.module.payment

import androidx.lifecycle.MutableLiveData
import com.braintreepayments.api.models.CardNonce
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.ApplyPromoData
import com.garmelin.singsys.dow.data.model.Covid19TrackData
import com.garmelin.singsys.dow.data.model.PaymentWay
import com.garmelin.singsys.dow.data.request.ApplyPromoRequest
import com.garmelin.singsys.dow.data.request.Covid19TestPayRequest
import com.garmelin.singsys.dow.network.error.HttpApiError
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import com.rcPatient.R
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Paying for an order (a COVID-19 test or a certificate): the amount due, a promo code, the way to
 * pay (a card from Braintree's Drop-in, or nothing when nothing is due) and the payment itself.
 * The blocking calls are made off the main thread by the screen.
 */
class PaymentViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    var orderId: String = ""

    var currency: String? = null

    /** What is due now, after any promo code. */
    val totalAmount = MutableLiveData<Double?>()

    /** What was due before a promo code; restored when the code is removed. */
    var originalAmount: Double? = null

    /** The way chosen to pay; null until one is chosen. */
    val paymentWay = MutableLiveData<PaymentWay?>()

    /** The card picked in Drop-in. */
    val cardNonce = MutableLiveData<CardNonce?>()

    /** Whether a promo code may be typed (not while one is applied). */
    val promoInputEnabled = MutableLiveData<Boolean>()

    /** The promo code applied to the order; none: the order is paid at its full price. */
    private var promoCode: String? = null

    /** Starts the payment with no promo code applied. */
    fun loadPaymentData() {
        promoCode = null
        if (promoInputEnabled.value == null) promoInputEnabled.value = true
    }

    /** Applies [code] to the order; the server's discount and new total. */
    fun applyPromoCode(code: String): ApplyPromoData? =
        apiRepository.applyPromoCode(ApplyPromoRequest(orderId, code)).blockingFirst().data

    fun savePromoCode(code: String) {
        promoCode = code.takeIf { it.isNotBlank() }
    }

    /** 0 when the payment can be made, else the string that says what is missing. */
    fun validatePayment(): Int = when (paymentWay.value) {
        PaymentWay.ZERO_PAYMENT -> 0
        PaymentWay.CREDIT_CARD -> if (cardNonce.value == null) R.string.payment_select_method else 0
        else -> R.string.payment_select_method
    }

    /**
     * Pays the order the chosen way; true when the server took the payment. The promo code counts
     * only while it is applied (the code input locked); once removed the full price is paid.
     */
    fun makePayment(): Boolean {
        val nonce = if (paymentWay.value == PaymentWay.CREDIT_CARD) cardNonce.value?.nonce else null
        val promoApplied = promoCode != null && promoInputEnabled.value == false
        val request = Covid19TestPayRequest(ignorePromoCode = !promoApplied, nonce = nonce, deviceData = null)
        // The server refuses a card payment (402) as an error: the payment failed, not the request.
        return apiRepository.payCovid19Order(orderId, request).map { it.isSuccess() }
            .onErrorResumeNext { e: Throwable ->
                if (e is HttpApiError && e.code == 402) Observable.just(false) else Observable.error(e)
            }.blockingFirst()
    }

    /** A Braintree client token to open Drop-in with. */
    fun fetchClientToken(): String? = apiRepository.getClientToken().blockingFirst().clientToken

    /** Records [event] of this payment with the order's details in the analytics log. */
    fun trackEvent(event: AnalyticsEvent, trackData: Covid19TrackData?) {
        val user = preferencesHelper.getUser().getAnalyticUserInfo()
        AppLogger.log("Analytics", "${event.eventName} $user order=$orderId $trackData")
    }
}
