/*
 * Supplies the services tab's title and its entries as overrides of RouteEntriesFragment, each a
 * string resource paired with the action that route builds for one RoutingScreen value.
 */
package com.garmelin.singsys.dow.tabs.services

import com.garmelin.singsys.dow.data.model.RoutingScreen
import com.garmelin.singsys.dow.module.main.RouteEntriesFragment
import com.rcPatient.R

/** The services tab: every service the main screen can open. */
class ServicesFragment : RouteEntriesFragment() {

    override fun getTitle(): Int = R.string.tab_services

    /**
     * All nineteen actions come from route, so adding a service here takes only a string resource
     * and its RoutingScreen value; COVID19_VACCINATION is listed in HealthRecordFragment as well.
     * route is called once per entry while this list is built, and listOf keeps the entries in the
     * order written.
     */
    override fun getEntries(): List<Pair<Int, () -> Unit>> = listOf(
        R.string.route_video_call to route(RoutingScreen.VIDEO_CALL),
        R.string.route_chronic_med_refill to route(RoutingScreen.CHRONIC_MED_REFILL),
        R.string.route_select_specialty to route(RoutingScreen.SELECT_SPECIALTY_SCREEN),
        R.string.route_search_doctor to route(RoutingScreen.SEARCH_DOCTOR),
        R.string.route_visit_raffles_medical to route(RoutingScreen.VISIT_RAFFLES_MEDICAL),
        R.string.route_rmg_booking to route(RoutingScreen.RMG_BOOKING),
        R.string.route_qms to route(RoutingScreen.QMS_SCREEN),
        R.string.route_symptom_checker to route(RoutingScreen.SYMPTOM_CHECKER),
        R.string.route_house_call to route(RoutingScreen.HOUSE_CALL),
        R.string.route_home_care to route(RoutingScreen.HOME_CARE),
        R.string.route_ambulance_call to route(RoutingScreen.AMBULANCE_CALL),
        R.string.route_home_care_services to route(RoutingScreen.HOME_CARE_SERVICES),
        R.string.route_health_store to route(RoutingScreen.HEALTH_STORE),
        R.string.route_health_advisor to route(RoutingScreen.HEALTH_ADVISOR),
        R.string.route_health_insurance to route(RoutingScreen.HEALTH_INSURANCE),
        R.string.route_covid19_test to route(RoutingScreen.COVID19_TEST),
        R.string.route_covid19_test_for_travel to route(RoutingScreen.COVID19_TEST_FOR_TRAVEL),
        R.string.route_covid19_vaccination to route(RoutingScreen.COVID19_VACCINATION),
        R.string.route_covid19_cover_registration to route(RoutingScreen.COVID19_COVER_REGISTRATION_FORM)
    )
}
