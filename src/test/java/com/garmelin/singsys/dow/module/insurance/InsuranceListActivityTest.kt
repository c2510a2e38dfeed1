/*
 * Tests the insurance list. Hidden insurers are left out, and tapping call on a row opens the
 * dialer with the insurer's phone. A notice dialog comes up on each open until its positive button
 * is pressed. insurer() seeds the server with a Travel insurer whose email is built from the
 * company name. notice() picks the most recent AlertDialog that is still showing, because
 * ShadowDialog keeps every dialog ever shown.
 */
package com.garmelin.singsys.dow.module.insurance

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.google.gson.JsonObject
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InsuranceListActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    private fun insurer(company: String, hidden: Boolean = false) = patient.server.addInsurance(JsonObject().apply {
        addProperty("company", company)
        addProperty("type", "Travel")
        addProperty("phone", "+6561234567")
        addProperty("email", "help@$company.example.com")
        addProperty("isHidden", hidden)
    })

    private fun notice() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    @Test
    fun theShownInsurersAreListedAndCallingOneOpensTheDialer() {
        insurer("Acme")
        insurer("Old", hidden = true)
        val activity = Robolectric.buildActivity(InsuranceListActivity::class.java).setup().get()
        val list = patient.waitFor { activity.insuranceListView().takeIf { it.childCount > 0 } }
        // Two insurers were seeded but only one row appears, so the hidden one was skipped.
        assertEquals(1, list.childCount)
        val row = list.getChildAt(0)
        assertEquals("Acme", row.findViewById<TextView>(R.id.tvCompany).text.toString())

        row.findViewById<View>(R.id.btnCall).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The tel: URI carries the phone exactly as stored, so "+6561234567" becomes
        // "tel:+6561234567".
        assertEquals("tel:+6561234567", dial.dataString)
    }

    @Test
    fun theNoticeShowsUntilAccepted() {
        val first = Robolectric.buildActivity(InsuranceListActivity::class.java).setup().get()
        notice()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        patient.idle()
        // The negative button declines the notice, so the flag stays false.
        assertFalse(first.getViewModel().hasAcceptedNotice)

        // A second screen shows the notice again, which proves that declining was not remembered.
        Robolectric.buildActivity(InsuranceListActivity::class.java).setup()
        notice()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()
        // The acceptance made in the second screen is read through the first screen's view model,
        // so the flag lives beyond a single screen.
        assertTrue(first.getViewModel().hasAcceptedNotice)

        // Once accepted, no notice (an AlertDialog; the loading dialog is another kind) comes up.
        val notices = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().size }
        val shown = notices()
        Robolectric.buildActivity(InsuranceListActivity::class.java).setup()
        // Equal counts before and after the third open mean that no new AlertDialog was created.
        assertEquals(shown, notices())
    }

    private fun InsuranceListActivity.insuranceListView() =
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.insuranceList)
}
