package com.garmelin.singsys.dow.module.covid19.list.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garmelin.singsys.dow.module.covid19.list.TestListFragment

/** The pages of the "my tests" screen: one page, the list of the user's test orders. */
class TestPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment = TestListFragment()
}
