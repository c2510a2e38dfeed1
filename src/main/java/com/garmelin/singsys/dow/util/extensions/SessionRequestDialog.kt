/*
 * Builds the appointment-request dialog from a layout: the two type radio buttons take their texts
 * from SessionType, and one checkbox per offered day is added at runtime. The positive button's
 * click listener is replaced once the dialog is shown. A click with no day ticked then shows a
 * toast and leaves the dialog open; otherwise the dialog closes and the checked type's text and
 * the ticked days go to submitAction.
 */
package com.garmelin.singsys.dow.util.extensions

import android.app.Activity
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.data.model.SessionType
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.rcPatient.R
import java.util.Calendar

/**
 * Asks for an appointment: teleconsultation or clinic visit (the type's display text, [selectedType]
 * chosen first) and the days that suit the patient among the next [DAYS_OFFERED] days. [submitLabel]
 * hands both to the submit action, the days in calendar order; at least one day must be ticked.
 */
class SessionRequestDialog(
    private val activity: Activity,
    private val submitLabel: String,
    private val selectedType: String
) {

    private var submitAction: (String, List<Calendar>) -> Unit = { _, _ -> }

    fun onSubmit(action: (type: String, dates: List<Calendar>) -> Unit) {
        submitAction = action
    }

    /** The same as [onSubmit]. */
    fun setOnSubmit(action: (type: String, dates: List<Calendar>) -> Unit) = onSubmit(action)

    fun show(): AlertDialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_request_appointment, null)
        val types = view.findViewById<RadioGroup>(R.id.rgSessionType)
        val teleconsult = activity.getString(SessionType.ECONSULT.displayRes)
        view.findViewById<RadioButton>(R.id.rbTeleconsultation).text = teleconsult
        view.findViewById<RadioButton>(R.id.rbClinicVisit).text = activity.getString(SessionType.CLINICVISIT.displayRes)
        // The match is on display text, so any selectedType other than the teleconsultation text,
        // including one in another language, preselects clinic visit.
        types.check(if (selectedType == teleconsult) R.id.rbTeleconsultation else R.id.rbClinicVisit)

        val daysLayout = view.findViewById<LinearLayout>(R.id.llPreferredDays)
        // Offsets start at 1, so today is never offered: with DAYS_OFFERED at 7, the days run from
        // tomorrow to seven days ahead, each at 09:00:00.000 local time.
        val days = (1..DAYS_OFFERED).map { offset ->
            Calendar.getInstance().apply {
                // add carries past month and year ends, so 31 December plus 1 gives 1 January.
                add(Calendar.DAY_OF_YEAR, offset)
                set(Calendar.HOUR_OF_DAY, 9)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }
        // boxes and days share indexes, and the click listener pairs them by position, so both
        // lists must stay in the same order.
        val boxes = days.map { day ->
            CheckBox(activity).apply {
                text = DateFormatter.getDate(day.time)
                daysLayout.addView(this)
            }
        }

        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setPositiveButton(submitLabel, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // getButton only returns the button once the dialog is shown; replacing its listener stops
        // AlertDialog from closing on every click.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val chosen = days.filterIndexed { index, _ -> boxes[index].isChecked }
                if (chosen.isEmpty()) {
                    Toast.makeText(activity, R.string.select_preferred_day, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // A button is always checked here, since show() checks one above.
                val type = view.findViewById<RadioButton>(types.checkedRadioButtonId).text.toString()
                dialog.dismiss()
                submitAction(type, chosen)
            }
        }
        dialog.show()
        return dialog
    }

    companion object {
        const val DAYS_OFFERED = 7
    }
}
