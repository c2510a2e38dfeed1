/*
 * Shows the wallet's credits and the saved card, read from the server on every resume. Each button
 * first fetches a Braintree client token, then opens Drop-in with it under its own request code.
 * onActivityResult reads the nonce from the Drop-in result and uses the request code to choose
 * what to do. For a new card, it saves the card and shows it. For a top-up, it passes the nonce to
 * TopUpWalletActivity under "INTENT_PAYMENT_METHOD_NONCE".
 */
package com.garmelin.singsys.dow.module.profile

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Card
import com.garmelin.singsys.dow.data.model.Credits
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_wallet.TopUpWalletActivity
import com.garmelin.singsys.dow.util.formatting.PriceFormatter
import com.rcPatient.R

/**
 * The user's wallet: the credits and the card they pay with. A card is added, or credits topped
 * up, with a way to pay picked in Braintree's Drop-in.
 */
class WalletFragment : BaseFragment<ViewDataBinding>() {

    private val viewModel: WalletViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[WalletViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallet

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        requireView().findViewById<Button>(R.id.btnAddCard).setOnClickListener { openDropIn(REQUEST_ADD_CARD) }
        requireView().findViewById<Button>(R.id.btnTopUp).setOnClickListener { openDropIn(REQUEST_TOP_UP) }
    }

    override fun onResume() {
        super.onResume()
        // Credits and card come from two separate calls. Each one updates its own field without
        // waiting for the other.
        baseActivity.consumeResponseBG({ viewModel.fetchCredits() }, { showCredits(it) })
        baseActivity.consumeResponseBG({ viewModel.fetchCard() }, { showCard(it) })
    }

    private fun openDropIn(requestCode: Int) {
        // A null token leaves Drop-in unopened.
        baseActivity.consumeResponse({ viewModel.fetchClientToken() }, { token ->
            token?.let { startActivityForResult(DropInRequest().clientToken(it).getIntent(requireContext()), requestCode) }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled Drop-in, or a result without a nonce, returns here with nothing changed.
        if (resultCode != Activity.RESULT_OK) return
        val nonce = data?.getParcelableExtra<DropInResult>(DropInResult.EXTRA_DROP_IN_RESULT)
            ?.paymentMethodNonce?.nonce ?: return
        when (requestCode) {
            // The card returned by addCard replaces the shown one. A null card shows
            // wallet_no_card.
            REQUEST_ADD_CARD -> baseActivity.consumeResponse({ viewModel.addCard(nonce) }, { showCard(it) })
            // The top-up is not paid here; only the nonce is passed on. The new credits are read
            // when this fragment resumes after that screen closes.
            REQUEST_TOP_UP -> startActivity(
                Intent(requireContext(), TopUpWalletActivity::class.java).putExtra("INTENT_PAYMENT_METHOD_NONCE", nonce)
            )
        }
    }

    private fun showCredits(credits: Credits?) {
        // Null credits, or a null current value, show as a formatted 0.0.
        view?.findViewById<TextView>(R.id.tvCredits)?.text = PriceFormatter.format(credits?.current ?: 0.0)
    }

    private fun showCard(card: Card?) {
        view?.findViewById<TextView>(R.id.tvCard)?.text =
            if (card == null || card.last4.isEmpty()) getString(R.string.wallet_no_card)
            else getString(R.string.wallet_card_value, card.last4)
    }

    companion object {
        /**
         * onActivityResult tells the two Drop-in launches apart by these codes, so the two values
         * must differ.
         */
        private const val REQUEST_ADD_CARD = 201
        private const val REQUEST_TOP_UP = 202

        fun newInstance(): WalletFragment = WalletFragment()
    }
}
