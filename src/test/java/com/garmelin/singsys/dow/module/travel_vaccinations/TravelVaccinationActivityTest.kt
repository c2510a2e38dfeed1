/*
 * Checks that the travel vaccination screen shows its title and lists the server's single
 * vaccination as one row.
 */
package com.garmelin.singsys.dow.module.travel_vaccinations

import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.health_advisor.rows
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TravelVaccinationActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @Test
    fun theTravelVaccinationsShowUnderTheirTitle() {
        patient.server.addTravelVaccination("Yellow fever", "One dose for life", listOf("Brazil", "Kenya"))
        val activity = Robolectric.buildActivity(TravelVaccinationActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.title_travel_vaccination), activity.title)
        // The list is accepted only once its adapter holds exactly one item.
        val list = patient.waitFor { activity.findViewById<RecyclerView>(R.id.rvVaccinations).takeIf { it.adapter?.itemCount == 1 } }
        // rows() is the helper imported from the health advisor tests. Here it yields name, dose
        // note and countries joined by bars, with the countries themselves joined by commas.
        assertEquals(listOf("Yellow fever | One dose for life | Brazil, Kenya"), list.rows())
    }
}
