package com.garmelin.singsys.dow.module.notification

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.data.model.Notification
import com.garmelin.singsys.dow.data.model.RoutingScreen
import com.garmelin.singsys.dow.module.main.MainViewModel
import com.garmelin.singsys.dow.module.main.RouteEntriesFragment
import com.rcPatient.R

/**
 * The notifications tab: the signed-in user's notifications, unread ones marked; they are fetched
 * again each time the tab is chosen. A COVID-19 test notification opens the COVID-19 tests.
 */
class NotificationFragment : RouteEntriesFragment() {

    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    override fun getTitle(): Int = R.string.title_notification

    override fun getEntries(): List<Pair<Int, () -> Unit>> = emptyList()

    override fun initView() {
        super.initView()
        mainViewModel.notifications.observe(viewLifecycleOwner) { show(it) }
        navViewModel.getNotificationTabEvent().observe(viewLifecycleOwner) {
            baseActivity.consumeResponseBG(onNext = { mainViewModel.fetchNotifications() })
        }
    }

    private fun show(notifications: List<Notification>) {
        val list = requireView().findViewById<LinearLayout>(R.id.entries)
        list.removeViews(1, list.childCount - 1)
        if (notifications.isEmpty()) {
            list.addView(TextView(requireContext()).apply { setText(R.string.no_notification) })
        }
        notifications.forEach { notification ->
            list.addView(TextView(requireContext()).apply {
                text = if (notification.read) notification.text else getString(R.string.unread_notification, notification.text)
                setPadding(0, 24, 0, 24)
                if (notification.ntype == NotificationType.COVID19TEST.value) {
                    setOnClickListener { navViewModel.route(RoutingScreen.COVID19_TEST.screen) }
                }
            })
        }
    }
}
