/*
 * Hosts a two-tab pager for travel health, with a vaccination page and an advisory page. initView
 * must build tabItems first, because the pager takes its fragments from that list and the custom
 * tab views read their titles from indexes 0 and 1. After setupWithViewPager creates the tabs,
 * each one gets a bold TextView as its custom view, and a selection listener recolors it between
 * the theme's selected and normal tab colors. A PUSH_PAGE intent extra can pick which tab opens.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_travel

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.HealthAdvisorCategory
import com.garmelin.singsys.dow.databinding.ActivityHealthTravelBinding
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.garmelin.singsys.dow.module.health_advisor.TravelPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_health_travel.*

class HealthTravelActivity : BaseActivity<ActivityHealthTravelBinding>() {

    class TabItem(
        position: Int,
        val titleRes: Int,
        val fragment: Fragment
    )

    val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HealthAdvisorViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.activity_health_travel

    // The view model is attached to the binding here, and false is returned to the base class.
    override fun setDataBinding(): Boolean {
        binding.viewModel = viewModel

        return false
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        setScreenTitle(getString(R.string.title_travel_health))

        setupTabs()
        setupViewPager()
        setupCustomTabs()
        setupHeader()
        setupFooter()

        viewModel.loadData()
    }

    // The tab objects exist only after setupWithViewPager in setupViewPager, so this must run
    // after it. getTabAt uses safe calls, so a missing tab is skipped.
    @SuppressLint("InflateParams")
    private fun setupCustomTabs() {
        // Tab Vaccination
        val vaccinationTextView =
            LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        vaccinationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        vaccinationTextView.setText(tabItems[0].titleRes)

        tabLayout.getTabAt(0)?.customView = vaccinationTextView

        // Tab Advisory
        val advisoryTextView =
            LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        // Only the advisory tab gets the normal color here. The vaccination tab keeps the color
        // from custom_tab_bold, since tab 0 starts out selected.
        advisoryTextView.setText(tabItems[1].titleRes)
        advisoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        //Change color Default tab Advisory
        advisoryTextView.setTextColor(
            ContextCompat.getColor(advisoryTextView.context,
                ThemeUtils.resolveThemeAttr(R.attr.text_tab_normal, this))
        )
        tabLayout.getTabAt(1)?.customView = advisoryTextView

        // If the extra matches neither category value, or is absent, no tab is selected here and
        // the pager stays on its current page.
        val pagePush = intent.getStringExtra("PUSH_PAGE")

        if (pagePush == HealthAdvisorCategory.TRAVEL_VACCINATIONS.value) {
            tabLayout.getTabAt(0)?.select()
        } else if (pagePush == HealthAdvisorCategory.TRAVEL_ADVISORIES.value) {
            tabLayout.getTabAt(1)?.select()
        }
    }

    // This is filled once by setupTabs. Its order sets both the page order and the title indexes
    // that setupCustomTabs uses.
    private val tabItems = ArrayList<TabItem>()

    private fun setupTabs() {
        tabItems.add(TabItem(0, R.string.title_travel_vaccination, TravelHealthFragment.newInstance(0)))
        tabItems.add(TabItem(1, R.string.title_travel_advisory, TravelAdvisoriesFragment.newInstance(1)))
    }

    private lateinit var fragmentPagerAdapter: TravelPagerAdapter

    private fun setupViewPager() {
        fragmentPagerAdapter = TravelPagerAdapter(
            supportFragmentManager,
            tabItems.map { it.fragment }
        )
        viewPager.adapter = fragmentPagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        viewPager.offscreenPageLimit = 2

        tabLayout.setupWithViewPager(viewPager)
        // The listener reads each tab's customView as a TextView, which setupCustomTabs installs
        // on both tabs. Selected and unselected tabs then get their theme colors resolved from
        // R.attr.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val txtTab = tab?.customView as TextView
                txtTab.setTextColor(ContextCompat.getColor(this@HealthTravelActivity,
                    ThemeUtils.resolveThemeAttr(R.attr.text_tab_selected, this@HealthTravelActivity)))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val txtTabUnselected = tab?.customView as TextView
                txtTabUnselected.setTextColor(ContextCompat.getColor(this@HealthTravelActivity,
                    ThemeUtils.resolveThemeAttr(R.attr.text_tab_normal, this@HealthTravelActivity)))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    private fun setupHeader() {

    }

    private fun setupFooter() {

    }
}
