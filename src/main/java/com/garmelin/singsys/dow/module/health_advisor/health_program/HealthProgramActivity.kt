/*
 * Sets up a two-page tabbed screen that shows RafflesFiestaFragment and HealthProgramFragment in a
 * ViewPager linked to a TabLayout, then asks the shared HealthAdvisorViewModel to fetch health
 * programmes. The steps must run in a fixed order. The tab list is filled first. The pager adapter
 * is built from that list and the tabs are generated from the pager. Only then are bold custom
 * labels attached to the generated tabs. A selection listener switches each label between the
 * theme's selected and normal text colours as the user changes tabs.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_program

import android.annotation.SuppressLint
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ActivityHealthProgramBinding
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.google.android.material.tabs.TabLayout
import com.rcPatient.R

class HealthProgramActivity : BaseActivity<ActivityHealthProgramBinding>() {

    private lateinit var pagerAdapter: HealthProgramPagerAdapter

    /**
     * Filled once by addTabItems. Its order sets the page order in the pager and the positions
     * setupTabs reads, so index 0 is the first tab and index 1 the second.
     */
    private val tabs = ArrayList<TabItem>()


    /**
     * Created on first access using the base class's viewModelFactory, so getSetViewModel and
     * healthAdvisorViewModel both return this same instance.
     */
    private val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HealthAdvisorViewModel::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_program
    }

    override fun getSetViewModel(): BaseViewModel {
        return healthAdvisorViewModel
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    /**
     * The order matters here. Tabs must exist before setupViewPager reads their fragments, and
     * setupWithViewPager must create the tab views before setupTabs can attach custom labels at
     * positions 0 and 1.
     */
    override fun initView() {
        val title = getString(R.string.title_health_program)
        setScreenTitle(title)
        addTabItems()

        //viewpager
        setupViewPager()

        // tabLayout
        setupTabs()

        healthAdvisorViewModel.fetchHealthPrograms()
    }

    val healthAdvisorViewModel: HealthAdvisorViewModel
        get() = viewModel

    @SuppressLint("InflateParams")
    private fun setupTabs() {
        // The first tab starts out selected, so its label gets the selected colour directly; the
        // listener added in setupViewPager only reacts to later selection changes.
        val firstTabView =
            LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        firstTabView.setTextSize(COMPLEX_UNIT_SP, 16f)
        firstTabView.setText(tabs[0].titleRes)
        firstTabView.setTextColor(
            ContextCompat.getColor(
                firstTabView.context,
                ThemeUtils.resolveThemeColor(R.attr.text_tab_selected, this)
            )
        )
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // getTabAt returns null when no tab exists at that position, and the safe call then leaves
        // the tab without a custom label.
        tabLayout.getTabAt(0)?.customView = firstTabView

        val secondTabView =
            LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        secondTabView.setText(tabs[1].titleRes)
        secondTabView.setTextSize(COMPLEX_UNIT_SP, 16f)
        secondTabView.setTextColor(
            ContextCompat.getColor(
                secondTabView.context,
                ThemeUtils.resolveThemeColor(R.attr.text_tab_normal, this)
            )
        )

        tabLayout.getTabAt(1)?.customView = secondTabView
    }

    private fun addTabItems() {
        tabs.add(TabItem(0, R.string.raffles_fiesta, RafflesFiestaFragment()))
        tabs.add(TabItem(1, R.string.health_programme, HealthProgramFragment()))

    }

    private fun setupViewPager() {
        val fragments = tabs.map { it.fragment }
        pagerAdapter = HealthProgramPagerAdapter(supportFragmentManager, fragments)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = pagerAdapter
        // With exactly two pages, a limit of 2 keeps both fragments alive, so switching tabs does
        // not recreate either one.
        viewPager.offscreenPageLimit = 2
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // setupWithViewPager builds one tab per adapter page, which is why the custom labels are
        // attached afterwards in setupTabs rather than before.
        tabLayout.setupWithViewPager(viewPager)
        // Moves the selected colour to the newly chosen tab and gives the normal colour back to
        // the tab that lost focus; reselecting the current tab leaves both colours as they are.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView).setTextColor(
                    ContextCompat.getColor(
                        this@HealthProgramActivity,
                        ThemeUtils.resolveThemeColor(R.attr.text_tab_selected, this@HealthProgramActivity)
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView).setTextColor(
                    ContextCompat.getColor(
                        this@HealthProgramActivity,
                        ThemeUtils.resolveThemeColor(R.attr.text_tab_normal, this@HealthProgramActivity)
                    )
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Pairs a string resource for the tab title with the fragment shown on that page.
     */
    class TabItem(index: Int, @StringRes val titleRes: Int, val fragment: Fragment)
}
