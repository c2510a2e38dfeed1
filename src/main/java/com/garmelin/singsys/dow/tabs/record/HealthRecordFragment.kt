/*
 * Supplies the health record tab's title and nine entries as overrides of RouteEntriesFragment,
 * each a string resource paired with an action of type () -> Unit. Most entries get their action
 * from route with a RoutingScreen value; personal records and the two appointment lists instead
 * pass the host activity and an activity class to DialogUtils.launchActivity.
 */
package com.garmelin.singsys.dow.tabs.record

import com.garmelin.singsys.dow.data.model.RoutingScreen
import com.garmelin.singsys.dow.module.appointment.past_appointment.PastAppointmentAppointmentActivity
import com.garmelin.singsys.dow.module.appointment.upcoming_appointment.UpcomingAppointmentActivity
import com.garmelin.singsys.dow.module.health_record.personal_record.PersonalRecordActivity
import com.garmelin.singsys.dow.module.main.RouteEntriesFragment
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

/** The health record tab: the sections of the signed-in user's records, and their appointments. */
class HealthRecordFragment : RouteEntriesFragment() {

    override fun getTitle(): Int = R.string.tab_health_record

    /**
     * route(...) is called while this list is built and returns the action itself, while the
     * launchActivity lambdas wait until they run to call requireActivity(), which throws if the
     * fragment is detached by then.
     */
    override fun getEntries(): List<Pair<Int, () -> Unit>> = listOf(
        R.string.route_my_health_folder to route(RoutingScreen.MY_HEALTH_FOLDER),
        R.string.personal_records to { DialogUtils.launchActivity(requireActivity(), PersonalRecordActivity::class.java) },
        R.string.route_temperature_tracking to route(RoutingScreen.TEMPERATURE_TRACKING),
        R.string.route_medicines to route(RoutingScreen.MEDICINE),
        R.string.route_medical_reports to route(RoutingScreen.MEDICAL_REPORTS),
        R.string.route_clinic_visits to route(RoutingScreen.CLINIC_VISITS),
        R.string.route_covid19_vaccination to route(RoutingScreen.COVID19_VACCINATION),
        R.string.appointment_upcoming_appointment_title to {
            DialogUtils.launchActivity(requireActivity(), UpcomingAppointmentActivity::class.java)
        },
        R.string.appointment_past_appointment_title to {
            DialogUtils.launchActivity(requireActivity(), PastAppointmentAppointmentActivity::class.java)
        }
    )
}
