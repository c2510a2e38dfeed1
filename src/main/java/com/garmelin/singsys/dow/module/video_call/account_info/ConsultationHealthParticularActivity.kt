/*
 * Shows the health particulars fragment inside a blank container layout under a health particulars
 * title, with no view model and no data binding.
 */
package com.garmelin.singsys.dow.module.video_call.account_info

import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.rcPatient.R

class ConsultationHealthParticularActivity : BaseActivity<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_blank

    override fun getSetViewModel(): BaseViewModel? = null

    override fun setDataBinding(): Boolean = false

    override fun initView() {
        setScreenTitle(getString(R.string.health_particulars))
        // The fragment is cast to BaseFragment<ViewDataBinding> so it fits addFragment's parameter
        // type.
        addFragment(null, HealthParticularsFragment.newInstance() as BaseFragment<ViewDataBinding>)
    }
}
