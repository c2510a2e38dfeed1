package com.garmelin.singsys.dow.utils.extensions

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.data.model.DaysType
import com.garmelin.singsys.dow.data.model.FrequencyMedicine
import com.rcPatient.R

/** What saving a dosage does with its time ("HH:mm") and dosage. */
class DosageDialog {
    internal var save: (String, String) -> Unit = { _, _ -> }

    fun onSave(action: (time: String, dosage: String) -> Unit) {
        save = action
    }
}

/** The time of a reminder and the dosage to take then, from [item]; saving hands both on. */
fun Activity.showDosageDialog(item: FrequencyMedicine, init: DosageDialog.() -> Unit): AlertDialog {
    val actions = DosageDialog().apply(init)
    val (hour, minute) = item.time.split(":").map { it.toIntOrNull() ?: 0 } + listOf(0, 0)
    val time = TimePicker(this).apply {
        id = R.id.timePicker
        setIs24HourView(true)
        this.hour = hour
        this.minute = minute
    }
    val dosage = EditText(this).apply {
        id = R.id.edtDosage
        hint = getString(R.string.dosage)
        setText(item.dosage)
    }
    return AlertDialog.Builder(this)
        .setView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(time)
            addView(dosage)
        })
        .setPositiveButton(R.string.save) { _, _ ->
            actions.save("%02d:%02d".format(time.hour, time.minute), dosage.text.toString().trim())
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}

/** What choosing the weekdays does with their labels. */
class WeekdayDialog {
    internal var selected: (List<String>) -> Unit = {}

    fun onSelected(action: (List<String>) -> Unit) {
        selected = action
    }
}

/** The days of the week to tick, [selectedItems] ticked; OK hands on the ticked ones, Monday first. */
fun Activity.showWeekdayDialog(selectedItems: List<String>?, init: WeekdayDialog.() -> Unit): AlertDialog {
    val actions = WeekdayDialog().apply(init)
    val labels = DaysType.values().map { getString(it.displayRes) }.toTypedArray()
    val checked = labels.map { selectedItems.orEmpty().contains(it) }.toBooleanArray()
    return AlertDialog.Builder(this)
        .setMultiChoiceItems(labels, checked) { _, which, isChecked -> checked[which] = isChecked }
        .setPositiveButton(android.R.string.ok) { _, _ -> actions.selected(labels.filterIndexed { i, _ -> checked[i] }) }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}
