/*
 * Shows upcoming appointments as two swipeable tabs, scheduled and pending, each backed by its own
 * fragment. initView has to run addTabs, then setupViewPager, then setupTabViews: the pager
 * adapter is built from the tabs list, and TabLayout only has tabs once setupWithViewPager has
 * run. Each tab shows a custom TextView label. A selection listener switches label colours between
 * the selected and normal theme attributes, so custom views must be in place before the user
 * changes tabs.
 */
package com.garmelin.singsys.dow.module.appointment.upcoming_appointment

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.module.appointment.upcoming_appointment.tabs.PendingAppointmentsFragment
import com.garmelin.singsys.dow.module.appointment.upcoming_appointment.tabs.ScheduledAppointmentsFragment
import com.google.android.material.tabs.TabLayout
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_upcoming_appointment.*

// Handles upcoming appointment page
class UpcomingAppointmentActivity : BaseActivity<ViewDataBinding>() {

    // Pairs a tab's title string resource with the fragment shown on that page; the list position,
    // not the index argument, decides the tab order.
    class TabItem(index: Int, val titleRes: Int, val fragment: Fragment)

    // Filled once by addTabs, so position 0 is scheduled and position 1 is pending; setupTabViews
    // reads these two positions directly.
    private val tabs = ArrayList<TabItem>()
    lateinit var upcomingAppointmentPagerAdapter: UpcomingAppointmentPagerAdapter

    override fun getLayoutId(): Int = R.layout.activity_upcoming_appointment
    override fun getSetViewModel(): BaseViewModel? = null
    override fun setDataBinding(): Boolean = false

    override fun initView() {

        setScreenTitle(getString(R.string.appointment_upcoming_appointment_title))
        addTabs()
        setupViewPager()
        setupTabViews()
    }


    private fun addTabs() {
        tabs.add(
            TabItem(
                0,
                R.string.appointment_scheduled_label,
                ScheduledAppointmentsFragment.newInstance()
            )
        )
        tabs.add(
            TabItem(
                1,
                R.string.appointment_pending_label,
                PendingAppointmentsFragment.newInstance()
            )
        )
    }


    private fun setupViewPager() {
        upcomingAppointmentPagerAdapter =
                UpcomingAppointmentPagerAdapter(
                    supportFragmentManager,
                    tabs.map { it.fragment })
        viewPager.apply {
            adapter = upcomingAppointmentPagerAdapter
            // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does
            // not recreate either one.
            offscreenPageLimit = 2
        }
        // Creates one tab per adapter page, giving tab i for fragment i; setupTabViews depends on
        // these tabs already existing.
        tabLayout.setupWithViewPager(viewPager)

        // Tab custom views are always TextViews, see setupTabViews()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The cast throws if a tab has no custom view yet, so setupTabViews must attach
                // labels to every tab the user can select.
                val textView = tab?.customView as TextView
                textView.setTextColor(ContextCompat.getColor(this@UpcomingAppointmentActivity,
                    ThemeUtils.getAttrResId(
                        R.attr.text_tab_selected, this@UpcomingAppointmentActivity)))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val textView = tab?.customView as TextView
                textView.setTextColor(ContextCompat.getColor(this@UpcomingAppointmentActivity,
                    ThemeUtils.getAttrResId(
                        R.attr.text_tab_normal, this@UpcomingAppointmentActivity)))
            }

            // Reselecting the current tab leaves its colour unchanged, so nothing is needed here.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }


    @SuppressLint("InflateParams")
    private fun setupTabViews() {
        val modScheduledTab =
                (LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView)
        // The first tab is selected when the pager is set up, so its label starts in the selected
        // colour instead of waiting for a selection event.
        modScheduledTab.setTextColor(
            ContextCompat.getColor(
                modScheduledTab.context,
                ThemeUtils.getAttrResId(
                    R.attr.text_tab_selected,
                    this)
            )
        )
        modScheduledTab.setText(tabs[0].titleRes)
        modScheduledTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tabLayout.getTabAt(0)?.customView = modScheduledTab
        val modCompleteTab =
                (LayoutInflater.from(this).inflate(R.layout.custom_tab_bold, null) as TextView)
        // The second label starts unselected. It uses the plain gray colour resource rather than
        // the text_tab_normal attribute that onTabUnselected applies later.
        modCompleteTab.setTextColor(
            ContextCompat.getColor(
                modCompleteTab.context,
                R.color.gray
            )
        )
        modCompleteTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        modCompleteTab.setText(tabs[1].titleRes)
        tabLayout.getTabAt(1)?.customView = modCompleteTab
    }
}
