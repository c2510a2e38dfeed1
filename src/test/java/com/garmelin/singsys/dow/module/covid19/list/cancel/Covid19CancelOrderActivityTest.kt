/*
 * Covers cancelling a paid COVID-19 order with Covid19CancelOrderActivity. order stores a PAID
 * order whose "cancellable" flag decides how the server answers. submit picks the first reason
 * from the reason dialog, types a remark, submits and returns the dialog that reports the outcome.
 * A cancellable order reached from the list becomes "REFUND_REQUESTED" with the remark stored, the
 * screen closes and the list hides its cancel button after reloading. An order that cannot be
 * cancelled stays "PAID" and the screen stays open.
 */
package com.garmelin.singsys.dow.module.covid19.list.cancel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.covid19.list.Covid19TestListActivity
import com.google.gson.JsonArray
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
class Covid19CancelOrderActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Returns the server's order object; the tests read its "status" and "cancelRemark" after
     * submitting to see the server's changes.
     */
    private fun order(cancellable: Boolean) = patient.server.addCovid19Order(patient.userId, JsonObject().apply {
        addProperty("totalAmount", 125.0)
        addProperty("createdAt", "2021-06-01T02:00:00.000Z")
        addProperty("status", "PAID")
        addProperty("cancellable", cancellable)
        add("items", JsonArray())
    })

    /**
     * Only showing dialogs count, so the dismissed reason picker is not taken for the result
     * dialog.
     */
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /** Picks the first reason and submits; gives the dialog that tells how it went. */
    private fun submit(activity: Activity): AlertDialog {
        activity.findViewById<View>(R.id.tvReason).performClick()
        // Clicking position 0 of the picker's list selects the first reason.
        latestDialog()!!.listView.performItemClick(null, 0, 0)
        patient.idle()
        activity.findViewById<EditText>(R.id.remark).setText("Flight moved")
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        // Waits for a showing dialog that has a message view, the one reporting success or
        // failure.
        return patient.waitFor { latestDialog()?.takeIf { it.findViewById<TextView>(android.R.id.message) != null } }
    }

    @Test
    fun aCancellableOrderOfTheListIsCancelledAndTheListSaysSo() {
        val order = order(cancellable = true)
        val list = Robolectric.buildActivity(Covid19TestListActivity::class.java).setup()
        val rows = patient.waitFor { list.get().findViewById<RecyclerView>(R.id.rvTests)?.takeIf { it.childCount > 0 } }
        rows.getChildAt(0).findViewById<View>(R.id.btnCancel).performClick()
        val opened = shadowOf(list.get()).nextStartedActivity
        val activity = Robolectric.buildActivity(Covid19CancelOrderActivity::class.java, opened).setup().get()
        // Submit starts disabled, before any reason is chosen.
        assertFalse(activity.findViewById<View>(R.id.btnSubmit).isEnabled)

        val dialog = submit(activity)
        assertEquals(activity.getString(R.string.msg_covid19_cancel_success), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        patient.idle()
        assertTrue(activity.isFinishing)
        assertEquals("REFUND_REQUESTED", order["status"].asString)
        assertEquals("Flight moved", order["cancelRemark"].asString)

        // Pausing and resuming the list makes it reload, after which the row shows a status and no
        // cancel button.
        list.pause().resume()
        patient.waitUntil { rows.getChildAt(0)?.findViewById<TextView>(R.id.tvStatus)?.isShown == true }
        assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.btnCancel).visibility)
    }

    @Test
    fun anOrderThatCanNotBeCancelledStaysAsItWas() {
        val order = order(cancellable = false)
        // Opens the cancel screen directly with an "orderId" extra, without going through the
        // list.
        val intent = Intent().putExtra("orderId", order["id"].asString)
        val activity = Robolectric.buildActivity(Covid19CancelOrderActivity::class.java, intent).setup().get()
        val dialog = submit(activity)
        assertEquals(activity.getString(R.string.msg_covid19_cancel_failed), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        patient.idle()
        // On failure the screen stays open and the order keeps its "PAID" status.
        assertFalse(activity.isFinishing)
        assertEquals("PAID", order["status"].asString)
    }
}
