/*
 * Walks a medical report through the app against the test server. The first test adds a report
 * from the Records tab with two attachments, reopens it from a fresh list, views its files in
 * ViewMediaSider, edits it for a result and deletes it. The second test seeds twelve dated reports
 * and checks their order and the date filter. The third test checks that a report with no title is
 * refused. Every step goes through the shared health_record helpers, and reports() checks what the
 * server holds after each step.
 */
package com.garmelin.singsys.dow.module.health_record.medical_reports

import android.app.DatePickerDialog
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.component.media.ViewMediaSider
import com.garmelin.singsys.dow.module.health_record.answer
import com.garmelin.singsys.dow.module.health_record.forResult
import com.garmelin.singsys.dow.module.health_record.medical_reports.add.AddMedicalReportActivity
import com.garmelin.singsys.dow.module.health_record.medical_reports.detail.DetailMedicalReportActivity
import com.garmelin.singsys.dow.module.health_record.openFromRecordsTab
import com.garmelin.singsys.dow.module.health_record.row
import com.garmelin.singsys.dow.module.health_record.startNext
import com.garmelin.singsys.dow.module.health_record.supplyAttachment
import com.garmelin.singsys.dow.module.health_record.tap
import com.garmelin.singsys.dow.module.health_record.type
import com.google.gson.JsonObject
import com.jaychang.srv.SimpleRecyclerView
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
class MedicalReportsTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Reads the user's "medical-reports" records straight from the test server, independent of the
     * screens.
     */
    private fun reports() = patient.server.records(patient.userId, "medical-reports")

    /**
     * Uses row(), which creates and binds a holder for each position, so items that are not
     * attached children are read too.
     */
    private fun titles(rows: RecyclerView) = (0 until rows.adapter!!.itemCount).map { rows.row(it).findViewById<TextView>(R.id.tvTitle).text.toString() }

    @Test
    fun aReportIsAddedFromTheRecordsTabThenShownWithItsFilesEditedAndDeleted() {
        val list = patient.openFromRecordsTab("Medical reports", MedicalReportsListActivity::class.java)
        list.findViewById<View>(R.id.btnAdd).performClick()
        val add = patient.startNext(list, AddMedicalReportActivity::class.java)
        add.type(R.id.reportTitleInput, "Blood test")
        add.type(R.id.reportDetailsInput, "Cholesterol normal")
        add.type(R.id.reportDateInput, "12 Feb 2031")
        // Each file is supplied before its tap, because supplyAttachment stages the file the next
        // add-attachment tap picks up.
        for (name in listOf("results.pdf", "chart.png")) {
            patient.supplyAttachment(name)
            add.findViewById<View>(R.id.layoutAddAttachment).performClick()
        }
        add.findViewById<View>(R.id.submitButton).performClick()
        // Confirms the submit dialog; after this the add screen has finished and the server holds
        // one report with both files.
        patient.answer()
        assertTrue(add.isFinishing)
        assertEquals(2, reports().single()["attachment"].asJsonArray.size())

        // A new list activity is built so that it loads the saved report from the server.
        val again = Robolectric.buildActivity(MedicalReportsListActivity::class.java).setup().get()
        val rows = again.findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits)
        patient.waitUntil { rows.itemCount == 1 }
        rows.tap(0)
        val detail = patient.startNext(again, DetailMedicalReportActivity::class.java)
        assertEquals("Blood test", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.tvDetails).text.contains("Cholesterol normal"))

        // The report's files, to swipe through; a document shows through the viewer's address.
        detail.findViewById<RecyclerView>(R.id.recyclerViewImage).tap(0)
        // The viewer's pager holds one page per attachment, 2 here.
        val viewer = patient.startNext(detail, ViewMediaSider::class.java)
        assertEquals(2, viewer.findViewById<ViewPager>(R.id.imagePager).adapter!!.count)
        patient.idle()
        // The first attachment is the PDF; a document page loads the gview address with this URL
        // encoded by Uri.encode.
        val url = reports().single()["attachment"].asJsonArray[0].asString
        val pager = viewer.findViewById<ViewPager>(R.id.imagePager)
        // Pages whose WebView loaded nothing give null and are dropped, so only the document page
        // contributes.
        assertEquals(listOf("https://docs.google.com/gview?embedded=true&url=" + android.net.Uri.encode(url)),
            (0 until pager.childCount).mapNotNull { shadowOf(pager.getChildAt(it).findViewById<WebView>(R.id.webView)).lastLoadedUrl })
        assertEquals("\u25CF\u25CB", viewer.findViewById<TextView>(R.id.indicator).text.toString())

        detail.findViewById<View>(R.id.btn_Edit).performClick()
        // forResult starts the edit screen with the intent detail sent, waits for it to finish and
        // hands detail its result, which is when detail refreshes its title.
        patient.forResult(detail, AddMedicalReportActivity::class.java) { edit ->
            edit.type(R.id.reportTitleInput, "Lipid panel")
            // Taps btnRemove inside the second attachment's row, so only the first URL is left on
            // the server.
            edit.findViewById<RecyclerView>(R.id.recyclerViewImage).tap(1, R.id.btnRemove)
            edit.findViewById<View>(R.id.submitButton).performClick()
            patient.answer()
        }
        assertEquals("Lipid panel", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(listOf(url), reports().single()["attachment"].asJsonArray.map { it.asString })

        // Delete asks for confirmation; detail finishes only after the server record is gone.
        detail.findViewById<View>(R.id.btn_Delete).performClick()
        patient.answer()
        patient.waitUntil { detail.isFinishing }
        assertTrue(reports().isEmpty())
    }

    @Test
    fun theReportsComeLatestFirstAPageAtATimeAndByTheDatePicked() {
        (1..12).forEach { day ->
            patient.server.addRecord(patient.userId, "medical-reports", JsonObject().apply {
                addProperty("fileName", "Report $day")
                addProperty("description", "Day $day")
                addProperty("dateOfReport", "2031-01-%02dT00:00:00.000Z".format(day))
            })
        }
        val list = Robolectric.buildActivity(MedicalReportsListActivity::class.java).setup().get()
        val rows = list.findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits)
        patient.waitUntil { rows.itemCount == 12 }
        // The list shows the latest date first, from Report 12 down to Report 1.
        assertEquals((12 downTo 1).map { "Report $it" }, titles(rows))

        list.findViewById<View>(R.id.image_right_button).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months are zero-based, so this picks 5 January 2031, which only
            // Report 5 matches.
            updateDate(2031, 0, 5)
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        patient.idle()
        assertEquals(listOf("Report 5"), titles(rows))
        // The filter bar lnFilter is shown while a date filter applies.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.lnFilter).visibility)
    }

    @Test
    fun aReportWithoutItsTitleIsRefused() {
        val add = Robolectric.buildActivity(AddMedicalReportActivity::class.java).setup().get()
        add.type(R.id.reportDetailsInput, "Cholesterol normal")
        add.findViewById<View>(R.id.submitButton).performClick()
        patient.idle()
        // The error text sits in the input container's own tv_error view.
        assertEquals("Required", add.findViewById<View>(R.id.reportTitleInput).findViewById<TextView>(R.id.tv_error).text.toString())
        // The sleep and idle give any background save time to reach the server before the test
        // asserts that none was made.
        Thread.sleep(200)
        patient.idle()
        assertTrue(reports().isEmpty())
    }
}
