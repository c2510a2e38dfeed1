/*
 * Binds one SessionUpcomingAppointment into an item_appointment_row cell, as a subclass of h: the
 * doctor, the start date and time, and a status line. The status comes from the open statusText,
 * which subclasses override; the base version shows the display string of the SessionType whose
 * value equals item.type, or item.type itself when none matches.
 */
package com.garmelin.singsys.dow.ui.adapter.cell

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.SessionType
import com.garmelin.singsys.dow.data.model.SessionUpcomingAppointment
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.jaychang.srv.h
import com.rcPatient.R

/** An appointment's cell: its doctor, its time and its kind of session. */
open class RmgAppointmentItem(appointment: SessionUpcomingAppointment) :
    h<SessionUpcomingAppointment, RmgAppointmentItem.Holder>(appointment) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDoctor: TextView = view.findViewById(R.id.tvDoctor)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
    }

    /** What the cell says about the appointment's state. */
    protected open fun statusText(context: Context): String =
        SessionType.values().find { it.value == item.type }?.let { context.getString(it.displayRes) } ?: item.type

    override fun getLayoutRes() = R.layout.item_appointment_row

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View) = Holder(cellView)

    override fun onBindViewHolder(holder: Holder, position: Int, context: Context, payload: Any?) {
        // Provider's doctor name first, then the organization's name, else an empty text.
        holder.tvDoctor.text = item.provider?.getNameDoctor ?: item.organization?.name ?: ""
        // Date and time are formatted separately and joined by one space; a null timeStart leaves
        // the text empty.
        holder.tvTime.text = item.timeStart?.let { "${DateFormatter.formatDate(it)} ${DateFormatter.formatTime(it)}" } ?: ""
        // statusText is virtual, so a subclass's override is what runs here, on every bind.
        holder.tvStatus.text = statusText(context)
    }
}
