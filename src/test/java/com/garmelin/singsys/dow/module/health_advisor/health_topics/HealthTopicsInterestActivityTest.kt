/*
 * Drives the health topics interest screen against the test server held by the SignedInPatient
 * rule. It seeds two topics with one already chosen on the user and checks that the list opens
 * with that choice. It then checks that cancel undoes toggled boxes, and that save stores both
 * topics on the server and in the saved user before the confirmation dialog closes the screen.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_topics

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.health_advisor.rows
import com.google.gson.JsonArray
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HealthTopicsInterestActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    /**
     * Runs the shared rows() helper, then casts every child to CheckBox and returns the one whose
     * text equals name; first() throws if no row shows that name.
     */
    private fun RecyclerView.box(name: String): CheckBox {
        rows()
        return (0 until childCount).map { getChildAt(it) as CheckBox }.first { it.text == name }
    }

    @Test
    fun theCheckedTopicsAreSavedAndCancelPutsTheSavedOnesBack() {
        val sleep = server.addHealthTopic("Sleep")
        val heart = server.addHealthTopic("Heart")
        // Marks Sleep as chosen on the server's user record, so the screen must open with it
        // checked.
        server.user(patient.userId)!!.add("healthTopics", JsonArray().apply { add(sleep["_id"]) })

        val activity = Robolectric.buildActivity(HealthTopicsInterestActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewAction)
        // The topics arrive asynchronously, so the test waits for both before reading any box.
        patient.waitUntil { list.adapter!!.itemCount == 2 }
        assertTrue(list.box("Sleep").isChecked)

        list.box("Heart").performClick()
        list.box("Sleep").performClick()
        // Heart was switched on and Sleep off; cancel must restore the saved state, Sleep checked
        // and Heart not.
        activity.findViewById<TextView>(R.id.btn_cancel).performClick()
        patient.idle()
        assertEquals(listOf(true, false), listOf(list.box("Sleep").isChecked, list.box("Heart").isChecked))

        list.box("Heart").performClick()
        activity.findViewById<TextView>(R.id.btn_save).performClick()
        // The server and the stored preferences are checked while this dialog shows, so the save
        // has finished before the dialog is dismissed.
        val done = patient.waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals(listOf(sleep["_id"].asString, heart["_id"].asString).sorted(), server.healthTopicsOf(patient.userId).sorted())
        assertEquals(2, patient.app.preferencesHelper.getUser().healthTopics?.size)
        // The positive button is what finishes the activity.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()
        assertTrue(activity.isFinishing)
    }
}
