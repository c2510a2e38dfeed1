package com.garmelin.singsys.dow.module.covid19.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Covid19TestListActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    private fun open() = Robolectric.buildActivity(Covid19TestListActivity::class.java).setup().get()

    @Test
    fun theUsersTestOrdersAreListed() {
        patient.server.addCovid19Order(patient.userId, JsonObject().apply {
            addProperty("totalAmount", 125.0)
            addProperty("currency", "SGD")
            addProperty("createdAt", "2021-06-01T02:00:00.000Z")
            add("items", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", "t1")
                    addProperty("patientName", "Ann Lee")
                    addProperty("testResult", "NEGATIVE")
                    add("orderItem", JsonObject().apply { addProperty("itemName", "PCR swab") })
                })
            })
        })
        val activity = open()
        val list = patient.waitFor { activity.findViewById<RecyclerView>(R.id.rvTests)?.takeIf { it.childCount > 0 } }
        val row = list.getChildAt(0)
        assertEquals("Ann Lee: PCR swab (NEGATIVE)", row.findViewById<TextView>(R.id.tvTests).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.tvPrice).text.startsWith("SGD "))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun withoutOrdersTheScreenSaysSoAndBackCloses() {
        val activity = open()
        patient.waitUntil { activity.findViewById<View>(R.id.tvEmpty)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
