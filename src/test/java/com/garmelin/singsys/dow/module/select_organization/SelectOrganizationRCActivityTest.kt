/*
 * Checks that the organization picker lists the patient's organizations from the server, and that
 * choosing one saves its code on the stored user and moves to the main screen. It also checks that
 * a patient with no organization goes straight to the main screen.
 */
package com.garmelin.singsys.dow.module.select_organization

import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.main.MainActivity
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
class SelectOrganizationRCActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @Test
    fun pickedOrganizationIsKeptThenMain() {
        patient.server.addOrganization(patient.userId, "Raffles Clinic", "RC")
        patient.server.addOrganization(patient.userId, "Harbour Health", "HH")
        val activity = Robolectric.buildActivity(SelectOrganizationRCActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewAction)
        patient.waitUntil { list.adapter?.itemCount == 2 }
        // Rows bind only after a measure and layout pass, so the list is given a fixed size first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        // Row 1 is the organization added second, so the list keeps the server's order.
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RadioButton>(R.id.rb_organization)
        assertEquals("Harbour Health", second.text.toString())
        second.performClick()
        activity.findViewById<View>(R.id.btnContinue).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The chosen organization's code, HH, is saved in rmgCodeSeagate on the stored user.
        assertEquals("HH", patient.app.preferencesHelper.getUser().rmgCodeSeagate)
        // The picker finishes itself, so back does not return to it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noOrganizationGoesStraightToMain() {
        val activity = Robolectric.buildActivity(SelectOrganizationRCActivity::class.java).setup().get()
        // The jump to main happens only after the server's empty reply, so the test waits for it.
        // The extra carries the same string as both key and value.
        val intent = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("intent_from_login", intent.getStringExtra("intent_from_login"))
    }
}
