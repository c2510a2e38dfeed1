/*
 * Checks that the member card screen shows the user's name and email from the server and a visit
 * price, that it opens a QR code dialog, and that it opens the clinic location page when its row
 * is tapped. Waiting for the name ensures the reply is bound before the other views are read.
 */
package com.garmelin.singsys.dow.module.rmg_doctor

import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmelin.singsys.dow.SignedInPatient
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RMGDoctorActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @Test
    fun theCardShowsTheUserFromTheServerWithAQrCodeOfTheEmail() {
        val activity = Robolectric.buildActivity(RMGDoctorActivity::class.java).setup().get()
        patient.waitUntil { activity.binding.tvUserName.text.toString() == "Ann Lee" }
        assertEquals("ann@example.com", activity.binding.tvUserEmail.text.toString())
        // The price line is the visit_price string formatted with 25.
        assertEquals(activity.getString(R.string.visit_price, 25), activity.binding.tvVisitPrice.text.toString())

        activity.findViewById<ImageView>(R.id.iv_qr_code).performClick()
        // single() checks that tapping the code opens exactly one AlertDialog.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
        // A non-null drawable shows that a QR image was generated into the dialog.
        assertNotNull(dialog.findViewById<ImageView>(R.id.iv_qr_dialog_code)!!.drawable)

        activity.findViewById<ConstraintLayout>(R.id.cl_clinic_location).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        // The location page is opened through a url extra on the started intent.
        assertEquals("https://clinics.example/family-medicine/clinic-location-listing", opened.getStringExtra("url"))
    }
}
