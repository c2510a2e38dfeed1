/*
 * Hosts one fragment in the shared fragment_container layout. The fragment is added only when the
 * container is empty, so a recreated screen keeps the fragment the system restored.
 */
package com.garmelin.singsys.dow.base

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.rcPatient.R

/** A screen that only shows the fragment [createFragment] gives, under the title [createTitle]. */
abstract class FragmentHostActivity : BaseActivity<ViewDataBinding>() {

    abstract fun createFragment(): Fragment

    open fun createTitle(): String? = null

    override fun getLayoutId(): Int = R.layout.activity_fragment_host

    override fun initView() {
        // When the screen is recreated, the container already holds the restored fragment, so only
        // the title is set again.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            addFragment(createTitle(), createFragment())
        } else {
            createTitle()?.let { setScreenTitle(it) }
        }
    }
}
