/*
 * Drives medicine records against the test server. The first test covers add from the Records tab,
 * detail, edit for a result and delete, with a supplied attachment. The second test builds a
 * reminder schedule of two weekdays and two times, then checks the stored reminder type and the
 * weekly alarms the list sets when it resumes. The third test checks that a missing name and
 * missing reminder times are refused. fill sets the fields every add needs, and medicines() reads
 * the server's records.
 */
package com.garmelin.singsys.dow.module.health_record.medicine

import android.app.AlarmManager
import android.content.Context
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.health_record.answer
import com.garmelin.singsys.dow.module.health_record.dialog
import com.garmelin.singsys.dow.module.health_record.forResult
import com.garmelin.singsys.dow.module.health_record.medicine.add.AddMedicineActivity
import com.garmelin.singsys.dow.module.health_record.medicine.detail.DetailMedicineActivity
import com.garmelin.singsys.dow.module.health_record.openFromRecordsTab
import com.garmelin.singsys.dow.module.health_record.startNext
import com.garmelin.singsys.dow.module.health_record.supplyAttachment
import com.garmelin.singsys.dow.module.health_record.tap
import com.garmelin.singsys.dow.module.health_record.type
import com.garmelin.singsys.dow.view.AutocompleteDropDown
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
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MedicineRecordsTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Reads the user's "medicine-records" straight from the test server.
     */
    private fun medicines() = patient.server.records(patient.userId, "medicine-records")

    /**
     * Fills the name, type and date inputs that every submit here uses.
     */
    private fun AddMedicineActivity.fill(name: String) {
        type(R.id.edt_medicine_name, name)
        type(R.id.edt_medicine_type, "Tablet")
        type(R.id.edt_dob, "03 Mar 2031")
    }

    @Test
    fun aMedicineIsAddedFromTheRecordsTabThenShownEditedAndDeleted() {
        val list = patient.openFromRecordsTab("Medicines", MedicineListActivity::class.java)
        list.findViewById<android.view.View>(R.id.btnAdd).performClick()
        val add = patient.startNext(list, AddMedicineActivity::class.java)
        add.fill("Paracetamol")
        patient.supplyAttachment("prescription.jpg")
        add.findViewById<android.view.View>(R.id.layoutAddAttachment).performClick()
        add.findViewById<android.view.View>(R.id.btn_submit).performClick()
        patient.answer()
        assertTrue(add.isFinishing)
        val saved = medicines().single()
        assertEquals("Paracetamol", saved["fileName"].asString)
        // The server stores the attachment as a URL ending in the supplied file name.
        assertTrue(saved["attachment"].asJsonArray[0].asString.endsWith("/prescription.jpg"))

        // A fresh list activity is built so that it loads the saved medicine from the server.
        Robolectric.buildActivity(MedicineListActivity::class.java).setup().get().let { again ->
            val rows = again.findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits)
            patient.waitUntil { rows.itemCount == 1 }
            rows.tap(0)
            val detail = patient.startNext(again, DetailMedicineActivity::class.java)
            assertEquals("Paracetamol", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
            assertEquals(1, detail.findViewById<RecyclerView>(R.id.recyclerViewImage).adapter!!.itemCount)

            detail.findViewById<android.view.View>(R.id.btn_Edit).performClick()
            patient.forResult(detail, AddMedicineActivity::class.java) { edit ->
                assertEquals("Paracetamol", edit.findViewById<com.garmelin.singsys.dow.view.InputContainer>(R.id.edt_medicine_name).text)
                edit.type(R.id.edt_medicine_name, "Ibuprofen")
                edit.findViewById<android.view.View>(R.id.btn_submit).performClick()
                patient.answer()
            }
            // Detail shows the new name only after forResult hands it the edit screen's result.
            assertEquals("Ibuprofen", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
            assertEquals(listOf("Ibuprofen"), medicines().map { it["fileName"].asString })

            detail.findViewById<android.view.View>(R.id.btn_Delete).performClick()
            patient.answer()
            patient.waitUntil { detail.isFinishing }
            assertTrue(medicines().isEmpty())
        }
    }

    @Test
    fun aReminderScheduleRingsAtItsTimesOnItsWeekdays() {
        val screen = Robolectric.buildActivity(MedicineListActivity::class.java).setup()
        val list = screen.get()
        list.findViewById<android.view.View>(R.id.btnAdd).performClick()
        val add = patient.startNext(list, AddMedicineActivity::class.java)
        add.fill("Metformin")
        add.findViewById<CheckBox>(R.id.ckb_reminder).isChecked = true
        add.type(R.id.edt_start_date, "01 Jan 2030")
        add.findViewById<android.view.View>(R.id.edt_weekdays).performClick()
        // Positions 0 and 2 of the weekday dialog are picked, which the field then shows as "Mon,
        // Wed".
        patient.dialog().listView.let { days: ListView ->
            days.performItemClick(null, 0, 0)
            days.performItemClick(null, 2, 2)
        }
        patient.answer()
        assertEquals("Mon, Wed", add.findViewById<com.garmelin.singsys.dow.view.InputContainer>(R.id.edt_weekdays).text)
        // For three of those days from Tuesday 1 January: Wednesday 2, Monday 7, Wednesday 9.
        add.findViewById<android.widget.RadioButton>(R.id.rbDuration).isChecked = true
        add.type(R.id.edt_reminder_date, "3")
        // The end date is not typed; the form derives it from the start date, the weekdays and the
        // count.
        assertEquals("09 Jan 2030", add.findViewById<com.garmelin.singsys.dow.view.InputContainer>(R.id.edt_end_date).text)
        // The dropdown lives inside the frequency container as edt_content; clicking the adapter's
        // view at position 1 picks that option, which gives two dosage rows.
        val frequency = add.findViewById<android.view.View>(R.id.edt_reminder_frequency).findViewById<AutocompleteDropDown>(R.id.edt_content)
        frequency.adapter.getView(1, null, frequency.parent as android.view.ViewGroup).performClick()
        val rows = add.findViewById<RecyclerView>(R.id.recyclerViewDosage)
        assertEquals(2, rows.adapter!!.itemCount)
        // Row 0 gets 8:00 and row 1 gets 20:00; each tap opens a time and dosage dialog that is
        // confirmed before the next row.
        listOf(8, 20).forEachIndexed { row, hour ->
            rows.tap(row)
            patient.dialog().findViewById<TimePicker>(R.id.timePicker)!!.hour = hour
            patient.dialog().findViewById<TextView>(R.id.edtDosage)!!.text = "1 tablet"
            patient.answer()
        }
        add.findViewById<android.view.View>(R.id.btn_submit).performClick()
        patient.answer()

        // The list hears that the reminders changed and sets them again on its return.
        patient.idle()
        // Takes the list through pause, stop, restart, start and resume to mimic returning to it,
        // which is when it sets the alarms again.
        screen.pause().stop().restart().start().resume()
        val alarms = shadowOf(patient.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Two weekdays times two times give 4 alarms.
        patient.waitUntil { alarms.scheduledAlarms.size == 4 }
        // Each alarm is reduced to a weekday and hour pair, and the pairs are compared as a set,
        // so order does not matter.
        val rings = alarms.scheduledAlarms.map { alarm ->
            Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
                .let { it.get(Calendar.DAY_OF_WEEK) to it.get(Calendar.HOUR_OF_DAY) }
        }.toSet()
        assertEquals(setOf(Calendar.MONDAY to 8, Calendar.MONDAY to 20, Calendar.WEDNESDAY to 8, Calendar.WEDNESDAY to 20), rings)
        // Every alarm repeats weekly, at seven times INTERVAL_DAY.
        assertTrue(alarms.scheduledAlarms.all { it.interval == AlarmManager.INTERVAL_DAY * 7 })
        val start = Calendar.getInstance().apply { set(2030, Calendar.JANUARY, 1, 0, 0, 0) }.timeInMillis
        // Every first trigger falls between the start date and nine days after it, that is before
        // 10 January 2030.
        assertTrue(alarms.scheduledAlarms.all { it.triggerAtTime >= start && it.triggerAtTime < start + 9 * AlarmManager.INTERVAL_DAY })
        // The rbDuration choice is stored as the reminder type "duration".
        assertEquals("duration", medicines().single()["reminder"].asJsonObject["reminderType"].asString)
    }

    @Test
    fun aMedicineWithoutItsNameOrReminderTimesIsRefused() {
        val add = Robolectric.buildActivity(AddMedicineActivity::class.java).setup().get()
        add.findViewById<android.view.View>(R.id.btn_submit).performClick()
        patient.idle()
        // Submitting with nothing filled marks the name input with "Required".
        assertEquals("Required", add.findViewById<android.view.View>(R.id.edt_medicine_name).findViewById<TextView>(R.id.tv_error).text.toString())

        add.fill("Metformin")
        add.findViewById<CheckBox>(R.id.ckb_reminder).isChecked = true
        add.type(R.id.edt_start_date, "01 Jan 2030")
        // Weekdays and frequency are set as text, but no time or dosage row is filled, so submit
        // must show the reminder time warning.
        add.type(R.id.edt_weekdays, "Every day")
        add.findViewById<com.garmelin.singsys.dow.view.InputAutoCompleteContainer>(R.id.edt_reminder_frequency).setText("Once a day")
        add.findViewById<android.view.View>(R.id.btn_submit).performClick()
        assertEquals(add.getString(R.string.warning_input_reminder_time_dosage),
            patient.dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The sleep and idle give any background save time to reach the server before the empty
        // check.
        Thread.sleep(200)
        patient.idle()
        assertTrue(medicines().isEmpty())
    }
}
