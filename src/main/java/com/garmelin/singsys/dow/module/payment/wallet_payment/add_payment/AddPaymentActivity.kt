/*
 * Shows WalletFragment inside the blank layout under the add-payment title, with no view model or
 * data binding of its own.
 */
package com.garmelin.singsys.dow.module.payment.wallet_payment.add_payment

import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.module.profile.WalletFragment
import com.rcPatient.R

class AddPaymentActivity : BaseActivity<ViewDataBinding>() {
    override fun initView() {
        setScreenTitle(getString(R.string.add_payment_title))
        val walletFragment = WalletFragment.newInstance()
        // The cast matches addFragment's parameter type and throws at runtime if WalletFragment is
        // not a BaseFragment.
        addFragment(null, walletFragment as BaseFragment<ViewDataBinding>)
    }

    override fun getLayoutId(): Int = R.layout.activity_blank
    override fun getSetViewModel(): BaseViewModel? = null

    override fun setDataBinding(): Boolean = false
}
