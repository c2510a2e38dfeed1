/*
 * Shows a fullscreen, tabbed pager of tests. initView gives the layout a back listener that
 * finishes the activity, then wires the pager to its adapter and tab strip. The view model comes
 * from the base class's factory.
 */
package com.garmelin.singsys.dow.module.covid19.list

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ActivityCovid19TestListBinding
import com.garmelin.singsys.dow.module.covid19.list.adapter.TestPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.rcPatient.R

class Covid19TestListActivity : BaseActivity<ActivityCovid19TestListBinding>() {
    /**
     * Because it is lazy, the view model is created on first read and kept in this activity's
     * store, so later reads get the same instance.
     */
    val viewModel: TestListViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(TestListViewModel::class.java) }

    override fun getLayoutId() = R.layout.activity_covid19_test_list

    override fun isFullscreen() = true

    override fun setDataBinding() = true

    override fun initView() {
        binding.listener = object : OnBackClickListener {
            override fun onBackClick(v: View) {
                finish()
            }
        }
        setupTabs()
    }

    private fun setupTabs() {
        // The pager and tab layout are looked up by id, not through the binding.
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        pager.adapter = TestPagerAdapter(this)
        // Every tab gets the same label, whatever its position. attach() needs the adapter set
        // first, because the mediator builds its tabs from the adapter's items.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), pager) { tab, _ ->
            tab.text = getString(R.string.lb_tab_tests)
        }.attach()
    }

    override fun getSetViewModel(): BaseViewModel? = viewModel

    interface OnBackClickListener {
        fun onBackClick(v: View)
    }
}
