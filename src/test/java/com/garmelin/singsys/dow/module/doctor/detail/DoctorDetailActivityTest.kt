/*
 * Tests the doctor profile screen, opened with only an id and a name as a list passes them, so
 * every other detail shown must come from the server. The tests check that specialities are joined
 * with a comma and a space, and that the favourite button stores the doctor among the user's
 * favourites on the server. They also check that requesting a clinic visit takes one of two routes
 * by the doctor's group. For the RC group a day-picker dialog creates a requested session, while
 * the partner group used here gets the queue request screen.
 */
package com.garmelin.singsys.dow.module.doctor.detail

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.module.queue_management.QueueRequestActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DoctorDetailActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    /** Opens the profile with only the doctor's id and name, as a list hands it over. */
    private fun open(doctorId: String): DoctorDetailActivity {
        val intent = Intent(patient.app, DoctorDetailActivity::class.java)
            .putExtra("INTENT_DOCTOR_ITEM", Doctor(_id = doctorId, name = "Tan", emailActivated = true))
        return Robolectric.buildActivity(DoctorDetailActivity::class.java, intent).setup().get()
    }

    private fun DoctorDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * last() throws when no alert dialog has been shown, so the test fails at that point.
     */
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()

    @Test
    fun theProfileIsLoadedFromTheServerAndTheFavouriteMarkIsStoredThere() {
        val doctorId = server.addDoctor("Tan", listOf("Cardiology", "Geriatrics"), "Heart Clinic", "group1")["_id"].asString
        val activity = open(doctorId)
        // Two specialities, in the order given, read as one line separated by a comma and a space.
        patient.waitUntil { activity.text(R.id.tvOrganizationType) == "Cardiology, Geriatrics" }
        assertEquals("Heart Clinic", activity.text(R.id.tvOrganizationName))

        activity.findViewById<ImageButton>(R.id.image_right_button).performClick()
        // The view model's isFav turning true is the signal that the server's favourites can be
        // read.
        patient.waitUntil { activity.doctorViewModel.doctorData.value!!.isFav }
        assertEquals(setOf(doctorId), server.favoriteDoctorIds(patient.userId))
    }

    @Test
    fun aClinicVisitIsRequestedOnTheChosenDayAtARcDoctor() {
        val doctorId = server.addDoctor("Tan", listOf("Family Medicine"), "RC Clinic", RC_GROUP)["_id"].asString
        val activity = open(doctorId)
        patient.waitUntil { activity.text(R.id.tvOrganizationName) == "RC Clinic" }

        activity.findViewById<Button>(R.id.btnRequestCliniciVist).performClick()
        patient.idle()
        val dialog = latestDialog()
        val days = dialog.findViewById<LinearLayout>(R.id.llPreferredDays)!!
        (days.getChildAt(1) as CheckBox).isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // A different last dialog means the success message has replaced the day picker.
        patient.waitUntil { latestDialog() != dialog }
        assertEquals(activity.getString(R.string.create_appointment_success),
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        val stored = activity.doctorViewModel.appointmentCreated.value!!
        // The session is looked up by the id of the appointment the view model kept.
        val session = server.session(patient.userId, stored._id)!!
        assertEquals("requested", session["status"].asString)
        assertEquals("clinicvisit", session["type"].asString)
        assertEquals(doctorId, session["provider"].asJsonObject["_id"].asString)
        assertEquals(1, session["preferredDate"].asJsonArray.size())
    }

    @Test
    fun aClinicVisitAtAnotherGroupGoesToTheClinicQueue() {
        val doctorId = server.addDoctor("Lim", listOf("Family Medicine"), "Partner Clinic", "partner")["_id"].asString
        val activity = open(doctorId)
        activity.findViewById<Button>(R.id.btnRequestCliniciVist).performClick()
        // The tap comes without waiting for the profile, and it starts the queue screen with no
        // alert dialog shown.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(QueueRequestActivity::class.java.name, started.component!!.className)
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog })
    }

    private companion object {
        /**
         * Group id given to the doctor in the clinic-visit dialog test, as opposed to the partner
         * group in the queue test.
         */
        const val RC_GROUP = "5b55a2c8be99b0d2ca8a0982"
    }
}
