/*
 * Shows the onboarding fragment full screen, with no view model, and can relaunch itself from
 * scratch.
 */
package com.garmelin.singsys.dow.module.login

import android.content.Intent
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.rcPatient.R

class OnBoardingActivity : BaseActivity<ViewDataBinding>() {

    override fun getLayoutId() = R.layout.activity_blank

    override fun getSetViewModel(): BaseViewModel? = null

    override fun setDataBinding() = false

    override fun isFullscreen() = true

    override fun detachView() {

    }

    override fun initView() {
        addFragment(null, OnBoardingFragment())
    }

    /**
     * NEW_TASK with CLEAR_TASK drops the current task, so the new instance starts over and adds a
     * fresh OnBoardingFragment in initView.
     */
    fun restartActivity() {
        startActivity(Intent(this, OnBoardingActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

}
