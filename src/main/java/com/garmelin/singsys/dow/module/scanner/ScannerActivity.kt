/*
 * Hosts the QR scanner screen without data binding or a view model, so initView only sets the
 * title and places a ScannerFragment in the capture container.
 */
package com.garmelin.singsys.dow.module.scanner

import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.rcPatient.R

class ScannerActivity : BaseActivity<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_scanner

    override fun setDataBinding(): Boolean = false

    override fun initView() {
        //setup title
        setScreenTitle(getString(R.string.lb_qr_scanner_title))

        val scannerFragment = ScannerFragment()
        val nowTransaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, so repeated initView calls do not
        // stack scanners.
        nowTransaction.replace(R.id.capture_container, scannerFragment)
        nowTransaction.commit()
    }

    override fun detachView() {

    }

    override fun getSetViewModel(): BaseViewModel? = null
}
