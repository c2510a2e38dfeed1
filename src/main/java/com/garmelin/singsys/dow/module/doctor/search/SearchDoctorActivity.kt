/*
 * Builds a two-page doctor search screen, with a search tab and a favorites tab. initView runs in
 * a set order: it fills the tabs list, builds the pager adapter from the tabs' fragments, binds
 * the TabLayout to the pager, puts custom text views in place of the tab labels, and then asks the
 * view model to load its initial data. The pager, the custom tab views and the selection listener
 * all index the shared tabs list by position, so list order must match tab positions 0 and 1. Each
 * time the favorites tab is selected, its fragment is told to reload.
 */
package com.garmelin.singsys.dow.module.doctor.search

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ActivitySearchDoctorBinding
import com.garmelin.singsys.dow.ui.doctor.DoctorSearchViewModel
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.google.android.material.tabs.TabLayout
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_search_doctor.*

class SearchDoctorActivity : BaseActivity<ActivitySearchDoctorBinding>() {

    // Resolved lazily on first access and scoped to this activity's ViewModelStore.
    val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[DoctorSearchViewModel::class.java] }

    private lateinit var searchDoctorPagerAdapter: SearchDoctorPagerAdapter

    // The index in this list is the tab and pager position.
    private val tabs = ArrayList<TabItem>()

    override fun getLayoutId(): Int = R.layout.activity_search_doctor

    // Assigns the view model to the binding as a side effect; the base class handles the false
    // return.
    override fun setDataBinding(): Boolean {
        binding.viewModel = viewModel
        return false
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    // createTabs must run before setupViewPager because the adapter is built from the tabs'
    // fragments. setupViewPager must run before setupTabViews because getTabAt only finds tabs
    // after setupWithViewPager has created them.
    override fun initView() {
        setScreenTitle(getString(R.string.search_doctor_title))
        createTabs()
        setupViewPager()
        setupTabViews()
        setupOptions()
        setupExtras()
        viewModel.loadInitialData()
    }

    private fun createTabs() {
        tabs.add(TabItem(0, R.string.search, SearchFragment.newInstance()))
        tabs.add(TabItem(1, R.string.favorite, FavorDoctorFragment.newInstance()))
    }

    private fun setupViewPager() {
        // Each fragment is created once in createTabs and passed to the adapter in tab order.
        searchDoctorPagerAdapter = SearchDoctorPagerAdapter(supportFragmentManager, tabs.map { it.getFragment() })

        viewPager.adapter = searchDoctorPagerAdapter
        // The pager has two pages, so a limit of 2 keeps both fragments alive while switching.
        viewPager.offscreenPageLimit = 2

        // Creates one tab per adapter page; setupTabViews later replaces their labels with custom
        // views.
        tabHost.setupWithViewPager(viewPager)

        tabHost.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView).setTextColor(ContextCompat.getColor(this@SearchDoctorActivity, ThemeUtils.resolveThemeAttr(R.attr.text_tab_selected, this@SearchDoctorActivity)))
                // Position 1 is the favorites tab, given the order in createTabs, and it reloads
                // on every selection.
                if (tab?.position == 1) {
                    val fragment = getTabs()[1].getFragment() as FavorDoctorFragment
                    fragment.reloadFavorites()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView).setTextColor(ContextCompat.getColor(this@SearchDoctorActivity, ThemeUtils.resolveThemeAttr(R.attr.text_tab_normal, this@SearchDoctorActivity)))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

    }

    @SuppressLint("InflateParams")
    private fun setupTabViews() {
        // Inflated with a null parent, so the XML root's layout params are not applied, which is
        // why the lint warning is suppressed. Tab 0 keeps the layout's own text color, and only
        // tab 1 is given the normal color here.
        var image = LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        image.setText(tabs[0].getTitle())
        image.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tabHost.getTabAt(0)?.setCustomView(image)

        image = LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        image.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        image.setText(tabs[1].getTitle())
        image.setTextColor(ContextCompat.getColor(image.context, ThemeUtils.resolveThemeAttr(R.attr.text_tab_normal, this)))
        tabHost.getTabAt(1)?.setCustomView(image)
    }

    private fun setupOptions() {
    }

    private fun setupExtras() {
    }

    // Shows the message in a dialog whose callback is empty.
    override fun showErrorDialog(message: String) {
        DialogUtils.createMessageDialog(this, message) {

        }.show()
    }

    // Returns the list itself rather than a copy, so callers read this activity's tab state
    // directly.
    fun getTabs(): ArrayList<TabItem> = tabs

    // Pairs a title string resource with the fragment shown at that tab.
    class TabItem(id: Int, private val titleRes: Int, private val fragment: Fragment) {
        fun getFragment(): Fragment = fragment

        fun getTitle(): Int = titleRes
    }

}
