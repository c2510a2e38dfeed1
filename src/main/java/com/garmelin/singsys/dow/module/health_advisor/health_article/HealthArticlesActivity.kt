/*
 * Hosts two article tabs in a ViewPager driven by a TabLayout. initView first fills the tab list,
 * then builds the pager adapter from the tabs' fragments, then replaces each tab's label with a
 * custom TextView. The order matters: setupTabViews indexes tabs[0] and tabs[1], and it needs the
 * TabLayout tabs that setupWithViewPager creates. A selection listener swaps the text colour
 * between the theme's selected and normal tab colours.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_article

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ActivityHealthArticlesBinding
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.garmelin.singsys.dow.module.health_advisor.TravelPagerAdapter
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.google.android.material.tabs.TabLayout
import com.rcPatient.R

class HealthArticlesActivity : BaseActivity<ActivityHealthArticlesBinding>() {
    val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HealthAdvisorViewModel::class.java)
    }
    /**
     * Tabs are kept in page order, so index i here matches both pager page i and TabLayout tab i.
     */
    private val tabs = ArrayList<TabInfo>()
    private lateinit var fragmentPagerAdapter: TravelPagerAdapter

    override fun getLayoutId(): Int = R.layout.activity_health_articles

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        setScreenTitle(getString(R.string.title_health_articles))

        populateTabs()

        setupViewPager()

        setupTabViews()

        setupHeaderPlaceholder()

        setupFooterPlaceholder()
    }

    /**
     * The view model is bound to the layout here as a side effect, whatever the returned flag
     * means to the base class.
     */
    override fun setDataBinding(): Boolean {
        binding.setViewModel(viewModel)
        return false
    }

    private fun setupHeaderPlaceholder() {

    }

    private fun setupFooterPlaceholder() {

    }

    private fun populateTabs() {
        // Each tab fragment is created once here, and the pager adapter reuses that same instance.
        tabs.add(
            TabInfo(
                0,
                R.string.title_recommended,
                ArticleTabs.newInstance(0)
            )
        )
        tabs.add(
            TabInfo(
                1,
                R.string.title_popular_topic,
                ArticleTabs.newInstance(1)
            )
        )
    }

    private fun setupViewPager() {
        fragmentPagerAdapter = TravelPagerAdapter(
            supportFragmentManager,
            tabs.map { it.fragment })

        findViewById<ViewPager>(R.id.viewPager).adapter = fragmentPagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive once they are created.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2

        // setupWithViewPager rebuilds the tabs from the adapter, one per page, so custom views can
        // only be attached after this call.
        findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            // This requires every tab to carry a TextView custom view, which setupTabViews
            // installs for both tabs.
            override fun onTabSelected(tab: TabLayout.Tab?) {

                (tab?.customView as TextView).setTextColor(
                    ContextCompat.getColor(
                        this@HealthArticlesActivity,
                        ThemeUtils.getResourceIdFromAttr(R.attr.text_tab_selected, this@HealthArticlesActivity)
                    )
                )
            }

            // This resets the tab being left to the normal colour resolved from the current theme.
            override fun onTabUnselected(tab: TabLayout.Tab?) {

                (tab?.customView as TextView).setTextColor(
                    ContextCompat.getColor(
                        this@HealthArticlesActivity,
                        ThemeUtils.getResourceIdFromAttr(R.attr.text_tab_normal, this@HealthArticlesActivity)
                    )
                )
            }
        })
    }

    @SuppressLint("InflateParams")
    private fun setupTabViews() {
        // The view is inflated without a parent, so layout params from the XML root are not
        // applied.
        val tab1 = LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        tab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tab1.setText(tabs[0].titleRes)
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.setCustomView(tab1)

        val tab2 = LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        tab2.setText(tabs[1].titleRes)
        tab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Only the second tab is given the normal colour up front. The first keeps the colour
        // defined in the custom_tab_bold layout.
        tab2.setTextColor(
            ContextCompat.getColor(
                tab2.context,
                ThemeUtils.getResourceIdFromAttr(R.attr.text_tab_normal, this)
            )
        )
        // getTabAt returns null when fewer tabs exist, and the safe call then skips attaching the
        // view.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.setCustomView(tab2)
    }

    /**
     * id is a plain constructor parameter, not a property, so only titleRes and fragment can be
     * read later.
     */
    class TabInfo(id: Int, val titleRes: Int, val fragment: Fragment)
}
