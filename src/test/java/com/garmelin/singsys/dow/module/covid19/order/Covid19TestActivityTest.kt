/*
 * Drives the COVID-19 test ordering screen through its fragment steps in a Robolectric activity,
 * after giving the signed-in patient's server a clinic, a test and a slot. Helpers find the
 * fragment in the container, look views up inside it, pick the first radio option and press Next,
 * and each press is followed by an idle so the next step is in place before the test inspects it.
 * The first test checks that the payment screen receives the stored order's id and price and that
 * the order list then shows the order. The second checks that an empty field blocks Next and that
 * Back on the first step closes the screen.
 */
package com.garmelin.singsys.dow.module.covid19.order

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.covid19.list.Covid19TestListActivity
import com.garmelin.singsys.dow.module.payment.SelectPaymentMethodActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Ordering a COVID-19 test step by step, then going to pay for it. */
@RunWith(RobolectricTestRunner::class)
class Covid19TestActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    /**
     * Both extras are always set, with code defaulting to empty, and the patient is idled after
     * setup so the first step is attached before any lookup.
     */
    private fun open(type: String, code: String = "") = Robolectric.buildActivity(
        Covid19TestActivity::class.java, Intent().putExtra("type", type).putExtra("code", code)
    ).setup().get().also { patient.idle() }

    /**
     * Throws if the container holds no fragment, so a step that never appeared fails at once.
     */
    private fun FragmentActivity.step() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    private fun FragmentActivity.view(id: Int): View = step().requireView().findViewById(id)

    /** Picks the first option of the step once its options have loaded, and goes on. */
    private fun FragmentActivity.pickFirst(stepClass: Class<*>) {
        // The wait needs both the expected step class and a non-empty radio group, so the click
        // cannot land on the previous step or on options not yet shown.
        patient.waitUntil { stepClass.isInstance(step()) && (view(R.id.rgOptions) as RadioGroup).childCount > 0 }
        ((view(R.id.rgOptions) as RadioGroup).getChildAt(0) as RadioButton).performClick()
        next()
    }

    private fun FragmentActivity.next() { view(R.id.btnNext).performClick(); patient.idle() }

    private fun FragmentActivity.fill(vararg fields: Pair<Int, String>) =
        fields.forEach { (id, value) -> (view(id) as EditText).setText(value) }

    @Test
    fun aPreDepartureTestIsOrderedThroughItsStepsAndThenPaidFor() {
        val clinic = server.addCovid19Clinic("Sunrise Clinic")
        server.addCovid19Test(clinic, "predeparture", "PCR-TRAVEL", "Pre-departure PCR", 120.0)
        server.addAppointmentSlot(clinic, "2026-12-20", "09:00", "09:30")
        val activity = open("predeparture")

        // For the pre-departure type the steps come in this order: clinic, appointment, flight
        // itinerary, test type, personal info, purchase.
        activity.pickFirst(SelectClinicFragment::class.java)
        activity.pickFirst(AppointmentFragment::class.java)
        assertTrue(activity.step() is FlightItineraryFragment)
        activity.fill(R.id.etFlightNumber to "SQ318", R.id.etDepartureDate to "2026-12-21")
        activity.next()
        activity.pickFirst(SelectTypeFragment::class.java)
        assertTrue(activity.step() is PersonalInfoFragment)
        activity.fill(R.id.etName to "Ann Lee", R.id.etIdNum to "S1234567D", R.id.etEmail to "ann@example.com", R.id.etContact to "91234567",
            R.id.etDob to "1990-01-01", R.id.etGender to "female", R.id.etNationality to "SG")
        activity.next()
        assertTrue(activity.step() is PurchaseFragment)
        activity.next()

        // The amount of 120.0 matches the price given to addCovid19Test, and orderId must equal
        // the id of the single order the server now holds for the user.
        val payment = patient.startedForResult(activity, SelectPaymentMethodActivity::class.java).intent
        val order = server.ordersOf(patient.userId).single()
        assertEquals(order["id"].asString, payment.getStringExtra("orderId"))
        assertEquals(120.0, payment.getDoubleExtra("amount", 0.0), 0.001)
        assertEquals("SQ318", order["details"].asJsonObject["flightNumber"].asString)
        assertEquals("ann@example.com", order["details"].asJsonObject["email"].asString)

        val list = Robolectric.buildActivity(Covid19TestListActivity::class.java).setup().get()
        val row = patient.waitFor { list.findViewById<RecyclerView>(R.id.rvTests)?.getChildAt(0) }
        // The row reads as the patient name, a colon, the test name and the status in parentheses.
        assertEquals("Ann Lee: Pre-departure PCR (UPCOMING)", row.findViewById<TextView>(R.id.tvTests).text.toString())
    }

    @Test
    fun personalInfoNeedsEveryDetailAndBackFromTheFirstStepCloses() {
        server.addReferralCode("REF1")
        // With a referral code the flow starts at personal info, so Back there is pressed on the
        // first step and closes the activity.
        val activity = open("referralCode", "REF1")
        assertTrue(activity.step() is PersonalInfoFragment)
        activity.fill(R.id.etName to "")
        assertFalse(activity.view(R.id.btnNext).isEnabled)
        activity.view(R.id.btnBack).performClick()
        patient.idle()
        assertTrue(activity.isFinishing)
    }
}
