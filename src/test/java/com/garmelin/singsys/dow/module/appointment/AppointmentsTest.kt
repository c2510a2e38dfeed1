/*
 * Checks the appointment lists reached from the main screen: upcoming appointments split into two
 * pages, and past appointments loaded a page at a time. Sessions are stored on the server for the
 * signed-in patient, and each screen is built from the intent the previous one started. Rows are
 * read once waitFor sees that the list has laid out children. Each row tap is checked by the
 * intent it starts and the session id it carries.
 */
package com.garmelin.singsys.dow.module.appointment

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailActivity
import com.garmelin.singsys.dow.module.appointment.past_appointment.PastAppointmentAppointmentActivity
import com.garmelin.singsys.dow.module.appointment.upcoming_appointment.UpcomingAppointmentActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationActivity
import com.google.gson.JsonObject
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppointmentsTest {

    @get:Rule
    val patient = SignedInPatient()

    /** An appointment of the user with Dr [doctor], in [status], starting on [day] of June 2030. */
    private fun appointment(doctor: String, status: String, type: String = "clinicvisit", day: Int = 1): String =
        patient.server.storeSession(patient.userId, JsonObject().apply {
            addProperty("status", status)
            addProperty("type", type)
            // The day of the month is padded to two digits to form the start time, which lets the
            // tests order sessions by day.
            addProperty("timeStart", "2030-06-%02dT02:00:00.000Z".format(day))
            add("provider", JsonObject().apply { addProperty("_id", "d-$doctor"); addProperty("name", doctor) })
        })["_id"].asString

    /**
     * Searches depth-first for a shown Button with exactly this text. The first match in child
     * order wins, and hidden buttons are skipped.
     */
    private fun findButton(view: View, text: String): Button? = when {
        view is Button && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * This is null until the row at that position is bound and laid out.
     */
    private fun RecyclerView.doctorAt(position: Int): String? =
        findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.tvDoctor)?.text?.toString()

    @Test
    fun theRecordTabOpensTheUpcomingAppointmentsScheduledAndPending() {
        appointment("Tan", "pending-consultation")
        val pending = appointment("Lim", "requested")
        appointment("Ong", "completed")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_record).performClick()
        // The button is polled for, because the tab's content may not be laid out yet.
        patient.waitFor { findButton(main.window.decorView, "Upcoming appointments") }.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(UpcomingAppointmentActivity::class.java.name, opened.component?.className)

        val activity = Robolectric.buildActivity(UpcomingAppointmentActivity::class.java, opened).setup().get()
        val pages = activity.findViewById<ViewPager>(R.id.viewPager)
        val scheduled = patient.waitFor { activity.supportFragmentManager.fragments[0].view?.findViewById<RecyclerView>(R.id.rvAppointments)?.takeIf { it.childCount > 0 } }
        // The first page holds only the pending-consultation session, and the requested one is
        // found on the second page.
        assertEquals(1, scheduled.adapter!!.itemCount)
        assertEquals("Tan", scheduled.doctorAt(0))

        // The second page is selected before its fragment's list is polled for rows.
        pages.currentItem = 1
        val pendingList = patient.waitFor { activity.supportFragmentManager.fragments[1].view?.findViewById<RecyclerView>(R.id.rvAppointments)?.takeIf { it.childCount > 0 } }
        assertEquals("Lim", pendingList.doctorAt(0))
        pendingList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(AppointmentDetailActivity::class.java.name, detail.component?.className)
        assertEquals(pending, detail.getStringExtra("INTENT_SESSION_ID"))
    }

    @Test
    fun pastAppointmentsComeAPageAtATimeAndOpenByTheirKind() {
        val unpaid = appointment("Tan", "pending-payment", "econsult", day = 28)
        val rmg = appointment("Lim", "completed", "rmg", day = 27)
        (1..23).forEach { appointment("Doc $it", "completed", day = it) }
        appointment("Ong", "requested")
        val activity = Robolectric.buildActivity(PastAppointmentAppointmentActivity::class.java).setup().get()
        val list = patient.waitFor { activity.findViewById<RecyclerView>(R.id.rv_appointment).takeIf { it.childCount > 0 } }
        // The first page holds 20 rows with the latest start first, so the day-28 pending-payment
        // session is at the top.
        assertEquals(20, list.adapter!!.itemCount)
        assertEquals("Tan", list.doctorAt(0))
        assertEquals(activity.getString(R.string.appointment_pending_payment),
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvStatus).text.toString())

        // Rows open by kind. The pending-payment econsult goes to post-consultation, and the
        // completed rmg one goes to the detail screen with the session also passed as text.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val postConsultation = shadowOf(activity).nextStartedActivity
        assertEquals(PostConsultationActivity::class.java.name, postConsultation.component?.className)
        assertEquals(unpaid, postConsultation.getStringExtra("INTENT_SESSION_ID"))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(AppointmentDetailActivity::class.java.name, detail.component?.className)
        assertEquals(rmg, detail.getStringExtra("INTENT_SESSION_ID"))
        assertTrue(detail.getStringExtra("INTENT_SESSION")!!.contains("Lim"))

        // Scrolling to the last row of the first page loads the next page, bringing the count to
        // all 25.
        list.scrollToPosition(19)
        patient.waitUntil { list.adapter!!.itemCount == 25 }
    }
}
