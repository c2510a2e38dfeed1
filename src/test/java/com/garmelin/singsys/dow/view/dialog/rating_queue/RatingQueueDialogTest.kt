/*
 * Checks that the queue rating dialog stores a rating only for a finished visit. visit adds a
 * clinic, issues the patient a queue number there and sets its status. rate opens the dialog for
 * that queue number, sets the stars and feedback, submits, and waits for the dialog to finish. The
 * stored queue number is then read back from the server.
 */
package com.garmelin.singsys.dow.view.dialog.rating_queue

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import com.garmelin.singsys.dow.SignedInPatient
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RatingQueueDialogTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    private fun visit(status: String): String {
        val clinicId = server.addClinic("Bedok Clinic", 1.32, 103.93, "1 Bedok Road", "61234567", 20)["_id"].asString
        val queueId = server.issueQueueNumber(patient.userId, clinicId)["_id"].asString
        server.setQueueStatus(patient.userId, queueId, status)
        return queueId
    }

    private fun rate(queueId: String, stars: Float, feedback: String): RatingQueueDialog {
        val intent = Intent(patient.app, RatingQueueDialog::class.java).putExtra("INTENT_QUEUE_ID", queueId)
        val dialog = Robolectric.buildActivity(RatingQueueDialog::class.java, intent).setup().get()
        dialog.findViewById<RatingBar>(R.id.rating_bar).rating = stars
        dialog.findViewById<EditText>(R.id.edt_feedback).setText(feedback)
        dialog.findViewById<Button>(R.id.btn_submit).performClick()
        patient.waitUntil { dialog.isFinishing }
        return dialog
    }

    @Test
    fun theRatingOfAFinishedVisitIsStoredAtTheServer() {
        val queueId = visit("completed")
        rate(queueId, 4f, "Short wait")
        val stored = server.queueNumbers(patient.userId).single()
        assertEquals(4, stored["rating"].asInt)
        assertEquals("Short wait", stored["comments"].asString)
    }

    @Test
    fun aVisitStillRunningIsNotRatedAndTheDialogStillCloses() {
        val queueId = visit("called")
        rate(queueId, 5f, "")
        // With status called, the server stores no rating, so the queue number still reads 0. The
        // dialog finishes all the same, just as it does after an accepted rating.
        assertEquals(0, server.queueNumbers(patient.userId).single()["rating"].asInt)
    }
}
