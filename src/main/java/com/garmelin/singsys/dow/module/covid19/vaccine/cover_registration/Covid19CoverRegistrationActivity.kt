/*
 * Hosts one registration fragment inside a blank layout. The view model comes from the shared
 * factory, data binding is skipped, and initView adds a new fragment instance with a null first
 * argument to addFragment.
 */
package com.garmelin.singsys.dow.module.covid19.vaccine.cover_registration

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.rcPatient.R

class Covid19CoverRegistrationActivity : BaseActivity<ViewDataBinding>() {

    val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[Covid19CoverRegistrationViewModel::class.java] }

    override fun getLayoutId(): Int = R.layout.activity_blank

    override fun setDataBinding(): Boolean = false

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        val fragment = Covid19CoverRegistrationFragment.newInstance()
        // The cast widens the fragment to the base type that addFragment takes.
        addFragment(null, fragment as BaseFragment<ViewDataBinding>)
    }

}
