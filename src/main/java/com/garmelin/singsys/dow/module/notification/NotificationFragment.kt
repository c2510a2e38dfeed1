/*
 * Adds the notifications tab to the main screen: both its one entry and each choice of the tab
 * open NotificationListActivity.
 */
package com.garmelin.singsys.dow.module.notification

import com.garmelin.singsys.dow.module.main.RouteEntriesFragment
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

/**
 * The notifications tab: choosing it opens the notification list ([NotificationListActivity]),
 * which the tab's entry opens again.
 */
class NotificationFragment : RouteEntriesFragment() {

    override fun getTitle(): Int = R.string.title_notification

    override fun getEntries(): List<Pair<Int, () -> Unit>> = listOf(R.string.title_notification to { openList() })

    override fun initView() {
        super.initView()
        val tabChosen = navViewModel.getNotificationTabEvent()
        tabChosen.observe(viewLifecycleOwner) { chosen ->
            if (chosen == true) {
                // Resets the shared flag before opening, so that a true seen again by a new
                // observer, as when the view is recreated, does not reopen the list.
                tabChosen.value = false
                openList()
            }
        }
    }

    private fun openList() = DialogUtils.launchActivity(requireActivity(), NotificationListActivity::class.java)
}
