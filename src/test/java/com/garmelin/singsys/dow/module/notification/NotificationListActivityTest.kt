/*
 * Tests the notification list against notifications seeded with server.notify. The list is reached
 * from MainActivity's tab. Tapping each kind of notification opens its screen with the right
 * extras and marks it read. The list loads twenty at a time, and a push message handled by
 * GetuiHandlerService makes it fetch again. list() waits until rows are laid out. tap() scrolls to
 * the position first, because a row that is not laid out has no view holder, then idles and waits
 * for the started intent.
 */
package com.garmelin.singsys.dow.module.notification

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.component.push.getui.GetuiHandlerService
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailActivity
import com.garmelin.singsys.dow.module.covid19.Covid19LandingActivity
import com.garmelin.singsys.dow.module.covid19.detail.Covid19TestDetailActivity
import com.garmelin.singsys.dow.module.covid19.vaccine.Covid19VaccineDetailActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationActivity
import com.garmelin.singsys.dow.module.queue_management.QueueRequestActivity
import com.garmelin.singsys.dow.module.specialist_appointment.SpecialistActivity
import com.garmelin.singsys.dow.view.dialog.rating_queue.RatingQueueDialog
import com.igexin.sdk.message.GTTransmitMessage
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
class NotificationListActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    /**
     * A getter, so each use reads the server from the rule.
     */
    private val server get() = patient.server

    private fun open(intent: Intent? = null) = Robolectric.buildActivity(NotificationListActivity::class.java, intent).setup().get()

    private fun list(activity: NotificationListActivity) =
        patient.waitFor { activity.findViewById<RecyclerView>(R.id.recyclerViewAction).takeIf { it.childCount > 0 } }

    /** Taps the notification at [position]; gives the screen it opens. */
    private fun tap(activity: NotificationListActivity, position: Int): Intent {
        val list = list(activity)
        list.scrollToPosition(position)
        patient.idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // waitFor takes the next started intent, so an intent from an earlier tap must not still
        // be queued.
        return patient.waitFor { shadowOf(activity).nextStartedActivity }
    }

    @Test
    fun theNotificationsTabOpensTheListWhereATestResultOpensItsDetailAndIsMarkedRead() {
        // The returned object is polled later for its "read" flag, so the server updates it in
        // place.
        val note = server.notify(patient.userId, "Your result is ready", "covid19test", subjectId = "t1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_notification).performClick()
        val opened = patient.waitFor {
            // An intent for any other screen is consumed and dropped, and waitFor keeps polling
            // until the list screen's intent appears.
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == NotificationListActivity::class.java.name }
        }
        // The intent captured from MainActivity builds the list activity, so the list opens as the
        // tab would open it.
        val activity = open(opened)
        val text = { list(activity).getChildAt(0).findViewById<TextView>(R.id.tvText).text.toString() }
        // An unread notification is shown with a "• " prefix.
        assertEquals("• Your result is ready", text())

        val detail = tap(activity, 0)
        assertEquals(Covid19TestDetailActivity::class.java.name, detail.component?.className)
        assertEquals("t1", detail.getStringExtra("KEY_DETAIL_ID"))
        // After the tap, both the server's read flag and the dropped bullet must appear.
        patient.waitUntil { note["read"].asBoolean && text() == "Your result is ready" }
    }

    @Test
    fun eachKindOfNotificationOpensItsScreen() {
        val clinic = server.addClinic("Bedok Clinic", 1.32, 103.93, "1 Bedok Road", "61234567", 20)["_id"].asString
        // This queue number is completed, so its notification opens the rating dialog. The next
        // one stays waiting and opens the queue request screen.
        val rated = server.issueQueueNumber(patient.userId, clinic)["_id"].asString
        server.setQueueStatus(patient.userId, rated, "completed")
        val waiting = server.issueQueueNumber(patient.userId, clinic)["_id"].asString
        // Newest first: the list shows them in the reverse order of this one.
        val kinds = listOf(
            Triple("consultation", "sessions/s1/view", null) to AppointmentDetailActivity::class.java,
            Triple("settlement", "s2", null) to PostConsultationActivity::class.java,
            Triple("covid19test", "stp", null) to Covid19LandingActivity::class.java,
            Triple("covid19vaccination", null, null) to Covid19VaccineDetailActivity::class.java,
            Triple("specialistappointment", null, null) to SpecialistActivity::class.java,
            Triple("qms", null, rated) to RatingQueueDialog::class.java,
            Triple("qms", null, waiting) to QueueRequestActivity::class.java
        )
        // Each notification uses its kind as both its text and its type, and takes its link and
        // subject id from the triple.
        kinds.forEach { (note, _) -> server.notify(patient.userId, note.first, note.first, link = note.second, subjectId = note.third) }
        val activity = open()
        // Reversing puts the last seeded notification at position 0, matching the newest-first
        // list.
        kinds.reversed().forEachIndexed { position, (_, screen) ->
            val opened = tap(activity, position)
            assertEquals(screen.name, opened.component?.className)
            when (screen) {
                // The link "sessions/s1/view" must reach the detail screen as "sessions/s1",
                // without the "/view" part.
                AppointmentDetailActivity::class.java -> assertEquals("sessions/s1", opened.getStringExtra("INTENT_SESSION_ID"))
                PostConsultationActivity::class.java -> assertEquals("s2", opened.getStringExtra("INTENT_LINK_CHECKOUT"))
                RatingQueueDialog::class.java -> assertEquals(rated, opened.getStringExtra("INTENT_QUEUE_ID"))
            }
        }
    }

    @Test
    fun theListLoadsAPageAtATimeAndIsFetchedAgainWhenAPushArrives() {
        // 25 read notifications are seeded, more than one page.
        repeat(25) { server.notify(patient.userId, "Note $it", read = true) }
        val activity = open()
        val list = list(activity)
        // The first page holds 20.
        assertEquals(20, list.adapter!!.itemCount)
        // Scrolling to the last loaded row, 19, should load the next page, which brings the count
        // to 25.
        list.scrollToPosition(19)
        patient.waitUntil { list.adapter!!.itemCount == 25 }

        server.notify(patient.userId, "Newest", read = true)
        Robolectric.buildService(GetuiHandlerService::class.java).create().get()
            .onReceiveMessageData(activity, GTTransmitMessage().apply { payload = """{"body":"Newest"}""".toByteArray() })
        // The push makes the list reload from the first page, so the count drops from 25 back to
        // 20 even though the server now holds 26.
        patient.waitUntil { list.adapter!!.itemCount == 20 }
        list.scrollToPosition(0)
        patient.waitUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvText)?.text == "Newest" }
        // 26 on the server against 20 loaded, so more pages remain.
        assertTrue(activity.viewModel.hasMore())
    }
}
