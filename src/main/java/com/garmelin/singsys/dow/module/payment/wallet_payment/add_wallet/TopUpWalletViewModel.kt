package com.garmelin.singsys.dow.module.payment.wallet_payment.add_wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.Credits
import com.garmelin.singsys.dow.data.request.PaymentRequest
import com.garmelin.singsys.dow.data.request.TopUpCreditsRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Tops up the user's wallet, paid with the payment method nonce that Drop-in gave; the wallet's new
 * credits arrive through [topUpResult], a failure through [requestError].
 */
class TopUpWalletViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private var paymentNonce = ""

    private val credits = MutableLiveData<Credits>()

    fun setPaymentNonce(nonce: String) {
        paymentNonce = nonce
    }

    fun topUpResult(): LiveData<Credits> = credits

    /** Adds [amount] to the wallet; the user kept in the preferences gets the new credits too. */
    fun topUp(amount: Double) {
        val request = TopUpCreditsRequest(payment = PaymentRequest(paymentNonce), value = amount)
        loading.value = true
        disposables.add(
            apiRepository.topUpCredits(request)
                .flatMap { response -> apiRepository.getUserInfo().map { preferencesHelper.saveUser(it.data); response } }
                .subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe({ credits.postValue(it.data.credits) }, { requestError.postValue(it) })
        )
    }
}
