/*
 * Hosts two tabbed fragments, one for recording temperatures and one for temperature history,
 * inside a ViewPager linked to a TabLayout. initView builds the tab list first, then the pager
 * adapter, then the custom tab labels. Each step reads what the one before produced. The first tab
 * starts in the selected text colour and the second in the normal one. A tab listener then swaps
 * the two theme colours as the selection moves.
 */
package com.garmelin.singsys.dow.module.health_record.temperature_tracking

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.module.health_record.personal_record.PersonalRecordPagerAdapter
import com.garmelin.singsys.dow.module.health_record.temperature_tracking.fragments.TemperatureHistoryFragment
import com.garmelin.singsys.dow.module.health_record.temperature_tracking.fragments.TemperatureRecordFragment
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.google.android.material.tabs.TabLayout
import com.rcPatient.R

@Suppress("UNCHECKED_CAST")
class TemperatureTrackingActivity : BaseActivity<ViewDataBinding>() {

    // UI/Lifecycle
    private lateinit var personalRecordPagerAdapter: PersonalRecordPagerAdapter

    /**
     * Ordered list of tabs; position in the list decides pager page and tab index, so
     * setupTabViews reads entries 0 and 1 directly.
     */
    private val tabItems = ArrayList<TabInfo>()
    /**
     * JvmName renames the property's JVM getter so it does not collide with the getViewModel()
     * function below; ViewModelProvider returns the instance kept for this activity across
     * configuration changes.
     */
    @get:JvmName("lazyViewModel") private val viewModel: TemperatureTrackingViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(TemperatureTrackingViewModel::class.java)
    }

    @SuppressLint("InflateParams")
    private fun setupTabViews() {
        // Inflated with a null parent because the view is handed to the tab as its custom view
        // rather than added to a layout.
        var view =
            LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        // Tab 0 is the initially selected page, so its label starts with the selected colour
        // resolved from the current theme.
        view.setTextColor(
            ContextCompat.getColor(
                view.context,
                ThemeUtils.resolveThemeAttr(
                    R.attr.text_tab_selected,
                    this
                )
            )
        )
        view.setText(tabItems[0].getTitle())
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
        // Tabs exist only after setupWithViewPager has run in setupViewPager; getTabAt returns
        // null otherwise and the safe call then skips the assignment.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.customView = view
        // Second tab gets its own inflated label in the normal colour.
        view = LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        view.setTextColor(
            ContextCompat.getColor(
                view.context,
                ThemeUtils.resolveThemeAttr(
                    R.attr.text_tab_normal,
                    this
                )
            )
        )
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
        view.setText(tabItems[1].getTitle())
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.customView = view

    }

    /**
     * Must run before setupViewPager and setupTabViews, which read tabItems; calling it twice
     * would append duplicate tabs.
     */
    private fun setupTabs() {
        tabItems.add(
            TabInfo(
                0,
                R.string.temperature_record_tab_title,
                TemperatureRecordFragment.newInstance()
            )
        )
        tabItems.add(
            TabInfo(
                1,
                R.string.temperature_record_history_tab_title,
                TemperatureHistoryFragment.newInstance()
            )
        )
    }

    private fun setupViewPager() {
        // The adapter receives the fragments in tabItems order, so page i shows tabItems[i].
        personalRecordPagerAdapter = PersonalRecordPagerAdapter(supportFragmentManager,
            tabItems.map { it.getFragment() })

        findViewById<ViewPager>(R.id.viewPager).adapter = personalRecordPagerAdapter
        // Generates one tab per adapter page, replacing any existing tabs, which is why custom
        // views are attached afterwards.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
            findViewById(R.id.viewPager)
        )
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.BaseOnTabSelectedListener<TabLayout.Tab?> {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Empty.
            }

            // Recolours the label of the tab being left to the normal theme colour; paired with
            // onTabSelected so exactly one label shows the selected colour.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView).setTextColor(
                    ContextCompat.getColor(
                        this@TemperatureTrackingActivity,
                        ThemeUtils.resolveThemeAttr(R.attr.text_tab_normal, this@TemperatureTrackingActivity)
                    )
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView).setTextColor(
                    ContextCompat.getColor(
                        this@TemperatureTrackingActivity,
                        ThemeUtils.resolveThemeAttr(R.attr.text_tab_selected, this@TemperatureTrackingActivity)
                    )
                )
            }

        })
    }

    fun getViewModel() = viewModel

    /**
     * Order matters: tabs, then pager (creates TabLayout tabs), then tab views (needs both).
     */
    override fun initView() {
        val title = getString(R.string.temperature_tracking)
        setScreenTitle(title)
        getViewModel().initialize()
        setupTabs()
        setupViewPager()
        setupTabViews()
        onPostInit()
        onPostSetup()
    }

    private fun onPostInit() {

    }

    private fun onPostSetup() {}

    override fun setDataBinding(): Boolean {
        return false
    }

    /**
     * Reuses the personal record layout, which must provide the viewPager and tabLayout ids looked
     * up here.
     */
    override fun getLayoutId(): Int = R.layout.activity_personal_record

    override fun getSetViewModel(): BaseViewModel? = null

    /**
     * Holds a tab's title string resource and its fragment.
     */
    class TabInfo(index: Int, private val title: Int, private val fragment: Fragment) {
        fun getTitle(): Int = title

        fun getFragment() = fragment
    }

}
