/*
 * Checks that, on a device set in Singapore, choosing to call any doctor and confirming the dialog
 * that follows opens the personal info screen. The signed-in patient rule supplies the session,
 * and its idle() is called after each step so posted work and server replies finish before the
 * next click. The assertions read the extras of the activity that screen starts next, which must
 * carry the preference type, the clinic id and the pages still to fill in.
 */
package com.garmelin.singsys.dow.module.video_call.select_preference_call

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.deviceInSingapore
import com.garmelin.singsys.dow.module.video_call.account_info.ConsultationPersonalInfoActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SelectPreferenceActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @Test
    fun callingAnyDoctorWithAnIncompleteProfileStartsWithThePersonalInfo() {
        // This is set before the activity is built, so the activity is created with the Singapore
        // setting already in place.
        patient.deviceInSingapore()
        val activity = Robolectric.buildActivity(SelectPreferenceActivity::class.java).setup().get()
        patient.idle()
        activity.findViewById<View>(R.id.btn_call_any_doctor).performClick()
        patient.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ConsultationPersonalInfoActivity::class.java.name, next.component?.className)
        assertEquals("self", next.getStringExtra("PREFERENCE_TYPE"))
        assertEquals("5b55a2c8be99b0d2ca8a0982", next.getStringExtra("ITENT_CLINICID"))
        assertEquals("personal info, health particulars and triage are left", 3, next.getIntExtra("PAGE_COUNT", 0))
    }
}
