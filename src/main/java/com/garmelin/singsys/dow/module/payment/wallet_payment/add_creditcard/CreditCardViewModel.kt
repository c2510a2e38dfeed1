package com.garmelin.singsys.dow.module.payment.wallet_payment.add_creditcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.Card
import com.garmelin.singsys.dow.data.request.AddCreditCardRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * Saves a card that Stripe has turned into a token, made with the publishable key of the app's
 * settings; the saved card arrives through [cardAddedResult], a failure through [requestError].
 */
class CreditCardViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val cardAdded = MutableLiveData<Card>()

    fun cardAddedResult(): LiveData<Card> = cardAdded

    /** Stripe's publishable key from the settings; empty while they are not loaded. */
    fun publishableKey(): String = preferencesHelper.getConfig()?.stripe?.publishableKey ?: ""

    /** Saves the card behind Stripe's [token] as the one the user pays with. */
    fun submitToken(token: String?) =
        execute(apiRepository.addCard(AddCreditCardRequest(token.orEmpty()))) { cardAdded.value = it.data }
}
