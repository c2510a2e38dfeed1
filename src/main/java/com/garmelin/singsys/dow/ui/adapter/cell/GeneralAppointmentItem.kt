package com.garmelin.singsys.dow.ui.adapter.cell

import android.content.Context
import com.garmelin.singsys.dow.data.model.SessionUpcomingAppointment

/** The cell of an appointment that is not settled yet: it says what the appointment waits for. */
class GeneralAppointmentItem(appointment: SessionUpcomingAppointment) : RmgAppointmentItem(appointment) {

    override fun statusText(context: Context): String = item.getPendingText(context)
}
