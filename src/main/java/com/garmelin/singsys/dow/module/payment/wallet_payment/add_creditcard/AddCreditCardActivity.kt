/*
 * Turns the card entered in the Stripe card input widget into a Stripe token and hands the token
 * id to CreditCardViewModel. A click on the add-card button calls submitCard, which checks the
 * card, creates the token and shows loading while it runs. initView starts observing
 * cardAddedResult, so any emitted result shows a success dialog whose confirm closes the activity.
 * A tokenization error shows in an error dialog.
 */
package com.garmelin.singsys.dow.module.payment.wallet_payment.add_creditcard

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.DialogHelper
import com.rcPatient.R
import com.stripe.android.Stripe
import com.stripe.android.TokenCallback
import com.stripe.android.model.Token
import kotlinx.android.synthetic.main.activity_add_credit_card.card_input_widget as cardInputWidget

class AddCreditCardActivity : BaseActivity<ViewDataBinding>() {

    val cardViewModel: CreditCardViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(CreditCardViewModel::class.java)
    }

    private fun submitCard() {
        val card = cardInputWidget.card
        // A null card or one failing validateCard makes the click do nothing, with no message.
        if (card?.validateCard() == true) {
            val key = cardViewModel.publishableKey()
            // Returning before showLoading means an empty key never leaves a spinner showing.
            if (key.isEmpty()) return
            showLoading()
            val stripe = Stripe(this, key)
            stripe.createToken(card, object : TokenCallback {
                override fun onSuccess(token: Token?) {
                    // The loading indicator is not hidden in this callback, and a null token
                    // passes a null id on.
                    cardViewModel.submitToken(token?.id)
                }

                override fun onError(error: Exception?) {
                    // The dialog appears only for a non-null error, with an empty message if it
                    // has no localized one; hideLoading still runs either way.
                    error?.let { showErrorDialog(it.localizedMessage ?: "") }
                    hideLoading()
                }
            })
        }
    }

    override fun initView() {
        setScreenTitle(getString(R.string.add_credit_card_title))
        observeCardAdded()
    }

    fun observeCardAdded() {
        cardViewModel.cardAddedResult().observe(this, Observer {
            DialogHelper.showMessageDialog(this, getString(R.string.credit_card_msg_add_card_success)) {
                onConfirm { finish() }
            }.show()
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_add_credit_card
    override fun getSetViewModel(): BaseViewModel? = cardViewModel

    override fun setDataBinding(): Boolean = false

    fun onClickAddCard(view: View) {
        submitCard()
    }

    override fun showErrorDialog(message: String) {
        DialogHelper.createErrorDialog(this, message) {
        }.show()
    }
}
