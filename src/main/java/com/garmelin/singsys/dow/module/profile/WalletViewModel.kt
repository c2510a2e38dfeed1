package com.garmelin.singsys.dow.module.profile

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Card
import com.garmelin.singsys.dow.data.model.Credits
import com.garmelin.singsys.dow.data.request.AddCreditCardRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** The user's wallet: credits and the card they pay with. The calls block (made off the main thread). */
class WalletViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    fun fetchCredits(): Credits? = apiRepository.getCredits().blockingFirst().data?.credits

    /** The saved card; null when the user has none. */
    fun fetchCard(): Card? {
        val card: Card? = apiRepository.getCard().blockingFirst().data
        return card
    }

    /** A Braintree client token to open Drop-in with. */
    fun fetchClientToken(): String? = apiRepository.getClientToken().blockingFirst().clientToken

    /** Saves the card behind the Drop-in [nonce] as the one the user pays with. */
    fun addCard(nonce: String): Card? {
        val card: Card? = apiRepository.addCard(AddCreditCardRequest(nonce)).blockingFirst().data
        return card
    }
}
