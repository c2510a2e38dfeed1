/*
 * Shows a fullscreen, data-bound screen with no view model. Its one listener, handed to the layout
 * in initView, closes the screen by finishing the activity.
 */
package com.garmelin.singsys.dow.module.covid19.detail.universal_certificate

import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ActivityCovid19UniversalCertificateBinding
import com.rcPatient.R

class Covid19UniversalCertificateActivity : BaseActivity<ActivityCovid19UniversalCertificateBinding>() {
    override fun getLayoutId() = R.layout.activity_covid19_universal_certificate

    /**
     * Returning null attaches no view model to this screen.
     */
    override fun getSetViewModel(): BaseViewModel? = null

    override fun isFullscreen() = true

    override fun setDataBinding() = true

    override fun initView() {
        binding.listener = object : OnCloseListener {
            override fun onClose() {
                finish()
            }
        }
    }

    interface OnCloseListener {
        fun onClose()
    }
}
