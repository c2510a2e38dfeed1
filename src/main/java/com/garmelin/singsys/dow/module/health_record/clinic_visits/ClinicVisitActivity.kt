/*
 * Shows a clinic-visits screen with two tabs, each holding a fragment in a ViewPager linked to a
 * TabLayout. initView must run its steps in order: createTabItems fills tabItems, setupViewPager
 * builds the adapter from those fragments and creates the tabs, and setupTabViews then puts a bold
 * TextView on each tab. The tab listener recolours these TextViews when selection changes. It also
 * shows the right image button only while the second tab is selected.
 */
package com.garmelin.singsys.dow.module.health_record.clinic_visits

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ClinicVisitBinding
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.google.android.material.tabs.TabLayout
import com.rcPatient.R

class ClinicVisitActivity: BaseActivity<ClinicVisitBinding>() {

    /**
     * Created on first access, which happens in setDataBinding or getSetViewModel, whichever the
     * base class calls first.
     */
    val viewModel: ClinicVisitViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ClinicVisitViewModel::class.java)
    }

    private val tabItems = ArrayList<TabItem>()
    private lateinit var fragmentPagerAdapter: ClinicVisitPagerAdapter

    class TabItem(index: Int, val titleResId: Int, val fragment: Fragment)

    override fun setDataBinding(): Boolean {
        binding.viewModel = viewModel
        return false
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_clinic_visit

    override fun initView() {
        setScreenTitle(getString(R.string.clinic_visits))
        createTabItems()
        setupViewPager()
        setupTabViews()

        // Hidden at start because the first tab starts selected, matching the rule in
        // onTabSelected.
        findViewById<ImageButton>(R.id.image_right_button).visibility = View.GONE
        // drawable resource id
        findViewById<ImageButton>(R.id.image_right_button).setImageResource(R.drawable.ic_chat_calendar)

    }


    private fun createTabItems() {

        //Create TabItem each for one Tab view
        var index = 0
        // index++ yields 0 for the first item and 1 for the second, the same positions later read
        // by getTabAt.
        tabItems.apply {
            add(TabItem(index++, R.string.title_via_dr_word, ViaDrWordFragment.newInstance()))
            add(TabItem(index, R.string.title_others, OthersFragment.newInstance()))
        }

    }


    private fun setupViewPager() {
        // Pages keep the order of tabItems, so position 1 is the OthersFragment page.
        fragmentPagerAdapter = ClinicVisitPagerAdapter(supportFragmentManager, tabItems.map { it.fragment })
        findViewById<ViewPager>(R.id.viewPager).adapter = fragmentPagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2
        // setupWithViewPager creates the tabs from the adapter, so custom views must be set after
        // this call.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))


        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object:
            TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Relies on setupTabViews having given the tab a TextView custom view; a null tab
                // or custom view makes this cast throw.
                val v = tab?.customView as TextView
                v.setTextColor(ContextCompat.getColor(this@ClinicVisitActivity, ThemeUtils.getThemeColor(R.attr.text_tab_normal, this@ClinicVisitActivity)))
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val v = tab?.customView as TextView
                v.setTextColor(ContextCompat.getColor(this@ClinicVisitActivity, ThemeUtils.getThemeColor(R.attr.text_tab_selected, this@ClinicVisitActivity)))
                // Position 1 is the Others tab; only that tab shows the right image button.
                if(tab.position ==1){
                    findViewById<ImageButton>(R.id.image_right_button).visibility = View.VISIBLE
                }else{
                    findViewById<ImageButton>(R.id.image_right_button).visibility = View.GONE
                }
            }

        })
    }


    @SuppressLint("InflateParams")
    private fun setupTabViews() {
        (LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView).apply {

                    textSize = 16f
                // The first tab gets no explicit colour here and shows the layout's default until
                // selection events recolour it.
                setText(tabItems[0].titleResId)

        }.also { customTabView ->
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.customView = customTabView
        }

        (LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView).apply {
                setText(tabItems[1].titleResId)
                textSize = 16f
                // Only the second tab starts with the unselected colour, since the first tab is
                // selected initially.
                setTextColor(ContextCompat.getColor(context, ThemeUtils.getThemeColor(R.attr.text_tab_normal, this@ClinicVisitActivity)))

        }.also { customTabView ->
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.customView = customTabView
        }

    }

}
