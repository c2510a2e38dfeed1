/*
 * Lets the user top up a wallet. initView stores the payment nonce from the launching intent on
 * TopUpWalletViewModel and starts observing topUpResult. onClickTopUp parses the typed amount and
 * passes it to topUp. Input errors and errors reported through showErrorDialog both appear inline
 * under the amount field. Any emitted top-up result shows a success dialog that finishes the
 * activity.
 */
package com.garmelin.singsys.dow.module.payment.wallet_payment.add_wallet

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.DialogHelper
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_topup_wallet.input_amount as inputContainer
import kotlinx.android.synthetic.main.activity_topup_wallet.tv_error as tvError

class TopUpWalletActivity : BaseActivity<ViewDataBinding>() {

    override fun initView() {
        setScreenTitle(getString(R.string.wallet_title))
        // A missing extra is stored as an empty string.
        topUpViewModel.setPaymentNonce(intent.getStringExtra("INTENT_PAYMENT_METHOD_NONCE") ?: "")
        observeTopUpResult()
    }

    override fun getSetViewModel(): BaseViewModel = topUpViewModel

    override fun setDataBinding(): Boolean = false

    /**
     * get data from top up view model
     * observe top up transaction success
     * */
    fun observeTopUpResult() {
        // The emitted credits value is not used. Every emission shows the same dialog.
        topUpViewModel.topUpResult().observe(this, Observer { credits ->
            DialogHelper.showMessageDialog(
                this,
                getString(R.string.wallet_msg_topup_success)
            ) {
                onConfirm { finish() }
            }.show()
        })
    }

    fun onClickTopUp(v: View) {
        if (inputContainer.text.isNotEmpty()) {
            try {
                // Input such as "12a" throws here and gets the wrong-number message. "-5" parses
                // and is passed to topUp unchanged.
                val amount = inputContainer.text.toDouble()
                // An exception thrown by topUp is also caught below and shown as the wrong-number
                // message.
                topUpViewModel.topUp(amount)
            } catch (e: Exception) {
                inputContainer.setErrorState(tvError)
                tvError.text = getString(R.string.wallet_msg_wrong_number_error)
            }
        } else {
            inputContainer.setErrorState(tvError)
            tvError.text = getString(R.string.wallet_msg_input_topup_amount)
        }
    }

    // Errors are shown inline under the amount field instead of a dialog.
    override fun showErrorDialog(message: String) {
        inputContainer.setErrorState(tvError)
        tvError.text = message
    }

    /**
     * Because it is lazy, whichever runs first, getSetViewModel or initView, creates the view
     * model.
     */
    private val topUpViewModel: TopUpWalletViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(TopUpWalletViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_topup_wallet
}
