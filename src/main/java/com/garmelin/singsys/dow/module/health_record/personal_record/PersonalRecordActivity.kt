/*
 * Shows a titled screen that pages between two fragments, a clinical record and a non-clinical
 * record, under a tab strip whose tabs are custom bold text views. initView fills the tabs list
 * first, then builds the pager adapter from the fragments in that list, then links the TabLayout
 * to the ViewPager, and only then fits custom views onto the tabs that linking created. A listener
 * on the TabLayout recolours each tab's text between the selected and normal theme colours as the
 * selection moves.
 */
package com.garmelin.singsys.dow.module.health_record.personal_record

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.module.health_record.personal_record.fragment.clinical.ClinicalRecordFragmentFactory
import com.garmelin.singsys.dow.module.health_record.personal_record.fragment.nonclinical.NonClinicalRecordFragmentFactory
import com.google.android.material.tabs.TabLayout
import com.rcPatient.R

class PersonalRecordActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Set in setupViewPager; it holds the fragments in the same order as tabs, so each page index
     * matches its tab index.
     */
    private lateinit var personalRecordPagerAdapter: PersonalRecordPagerAdapter
    /**
     * Filled by addTabs. Index 0 must be the clinical tab and index 1 the non-clinical tab,
     * because initTabViews reads both positions directly.
     */
    private val tabs = ArrayList<TabItem>()

    /**
     * Gives each tab a custom view, inflated without a parent, that carries its title from tabs.
     * Tab 0 starts in the selected colour and tab 1 in the normal colour, which matches the pager
     * opening on page 0.
     */
    @SuppressLint("InflateParams")
    private fun initTabViews() {
        val clinicalTab =
            LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        clinicalTab.setTextColor(
            ContextCompat.getColor(
                clinicalTab.context,
                ThemeUtils.getThemeColorRes(R.attr.text_tab_selected, this)
            )
        )
        clinicalTab.setText(tabs[0].tabTitleRes)
        clinicalTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // getTabAt returns a tab only after setupWithViewPager has created the tabs; if it returns
        // null, that tab keeps its default view.
        tabLayout.getTabAt(0)?.customView = clinicalTab

        val nonClinicalTab =
            LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView
        nonClinicalTab.setTextColor(
            ContextCompat.getColor(
                this,
                ThemeUtils.getThemeColorRes(R.attr.text_tab_normal, this)
            )
        )
        nonClinicalTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        nonClinicalTab.setText(tabs[1].tabTitleRes)
        tabLayout.getTabAt(1)?.customView = nonClinicalTab
    }

    /**
     * Each fragment is created once here, and that same instance is handed to the pager adapter.
     */
    private fun addTabs() {
        tabs.add(
            TabItem(
                0,
                R.string.personal_record_clinical_title,
                ClinicalRecordFragmentFactory.create()
            )
        )
        tabs.add(
            TabItem(
                1,
                R.string.personal_record_non_clinical_title,
                NonClinicalRecordFragmentFactory.create()
            )
        )
    }

    /**
     * Collects the fragments in tab order, attaches the adapter and links the TabLayout to the
     * ViewPager, which makes one tab per adapter page.
     */
    private fun setupViewPager() {
        val listFragment = ArrayList<Fragment>().apply {
            for (tab in tabs) {
                add(tab.fragment)
            }
        }
        personalRecordPagerAdapter = PersonalRecordPagerAdapter(supportFragmentManager, listFragment)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = personalRecordPagerAdapter

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(findViewById(R.id.viewPager))

        // Each cast in this listener needs the TextView custom view that initTabViews puts on
        // every tab; the listener changes only the text colour.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView).setTextColor(
                    ContextCompat.getColor(
                        this@PersonalRecordActivity, ThemeUtils.getThemeColorRes(
                            R.attr.text_tab_selected, this@PersonalRecordActivity
                        )
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView).setTextColor(
                    ContextCompat.getColor(
                        this@PersonalRecordActivity, ThemeUtils.getThemeColorRes(
                            R.attr.text_tab_normal, this@PersonalRecordActivity
                        )
                    )
                )
            }

        }
        )
    }

    /**
     * The order matters: addTabs fills the list that setupViewPager reads, and initTabViews can
     * only find tabs once setupViewPager has linked the TabLayout.
     */
    override fun initView() {
        setScreenTitle(getString(R.string.personal_records))
        addTabs()
        setupViewPager()
        initTabViews()
        setupExtraConfig()
        setupOptionalViews()
    }


    override fun getSetViewModel(): BaseViewModel? = null

    override fun getLayoutId(): Int = R.layout.activity_personal_record

    override fun setDataBinding(): Boolean = false

    private fun setupExtraConfig() {
        //Do nothing

    }

    private fun setupOptionalViews() {

    }

    /**
     * index is taken but not stored; a tab's position comes from its place in tabs.
     */
    class TabItem(index: Int, @StringRes val tabTitleRes: Int, val fragment: Fragment)
}
