/*
 * Gives RouteEntriesFragment the home tab's title and its entries, each a string resource paired
 * with the action a tap runs. All entries but the last open a RoutingScreen through route. The
 * last one switches to the services tab through the shared navViewModel.
 */
package com.garmelin.singsys.dow.module.home

import android.widget.ScrollView
import com.garmelin.singsys.dow.data.model.RoutingScreen
import com.garmelin.singsys.dow.module.main.RouteEntriesFragment
import com.rcPatient.R

/** The home tab: the most used services, and the way to all of them; tapping home again scrolls up. */
class HomeFragment : RouteEntriesFragment() {

    override fun getTitle(): Int = R.string.tab_home

    override fun getEntries(): List<Pair<Int, () -> Unit>> = listOf(
        R.string.route_video_call to route(RoutingScreen.VIDEO_CALL),
        R.string.route_search_doctor to route(RoutingScreen.SEARCH_DOCTOR),
        R.string.route_symptom_checker to route(RoutingScreen.SYMPTOM_CHECKER),
        R.string.route_health_advisor to route(RoutingScreen.HEALTH_ADVISOR),
        R.string.route_health_store to route(RoutingScreen.HEALTH_STORE),
        R.string.route_covid19_vaccination to route(RoutingScreen.COVID19_VACCINATION),
        R.string.all_services to { navViewModel.showServicesTab() }
    )

    override fun initView() {
        super.initView()
        // This is observed with the view's lifecycle. Each home-tab event scrolls the root back to
        // the top, and the cast assumes that root is a ScrollView.
        navViewModel.getHomeTabEvent().observe(viewLifecycleOwner) {
            (requireView() as ScrollView).smoothScrollTo(0, 0)
        }
    }
}
