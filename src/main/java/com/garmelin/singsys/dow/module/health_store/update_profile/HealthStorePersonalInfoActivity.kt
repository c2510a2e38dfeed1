/*
 * Hosts the personal-info screen: the activity uses the blank layout, sets the screen title and
 * supplies no view model, then adds a new HealthStorePersonalInfoFragment that provides all of the
 * screen's content.
 */
package com.garmelin.singsys.dow.module.health_store.update_profile

import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.rcPatient.R

class HealthStorePersonalInfoActivity : BaseActivity<ViewDataBinding>() {
    override fun setDataBinding(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_blank
    }

    override fun getSetViewModel(): BaseViewModel? {
        return null
    }

    override fun initView() {
        setScreenTitle(getString(R.string.personal_info))
        addFragment(null, HealthStorePersonalInfoFragment.newInstance() as BaseFragment<ViewDataBinding>)
    }
}
