/*
 * Hosts the triage question fragment inside the blank layout under the health particulars title,
 * using neither data binding nor a view model.
 */
package com.garmelin.singsys.dow.module.video_call.triage

import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.rcPatient.R

class TriageQuestionActivity : BaseActivity<ViewDataBinding>() {

    override fun setDataBinding(): Boolean = false

    override fun getSetViewModel(): BaseViewModel? = null

    override fun getLayoutId(): Int = R.layout.activity_blank

    override fun initView() {
        setScreenTitle(getString(R.string.health_particulars))
        // The cast matches addFragment's BaseFragment<ViewDataBinding> parameter, and the fragment
        // is added once per initView.
        addFragment(null, TriageQuestionFragment.newInstance() as BaseFragment<ViewDataBinding>)
    }
}
