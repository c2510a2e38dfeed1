/*
 * Holds one appointment record and turns its date, start time and session type into text for
 * display. The date and time getters fall back to "-" when the value is null or the formatter
 * gives back null, and the session type reads a string resource through the given context.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.utils.date.DateFormatter
import java.util.Date

data class SessionCompletedAppointment(
        val _id: String = "",
        var status: String = "",
        val address: Address = Address(),
        val type: String = "",
        val organization: Organization? = null,
        val timeStart: Date? = null,
        val date: Date? = null,
        val createdTime: Date? = null,
        val client: User = User(),
        val provider: DoctorAppointment? = null,
        val cost: Cost = Cost(),
        var promoCode: String?
        ) {
    val dateVisitData: String
        get() {
            if (date!= null) {
                // The local name shadows the property, so this.date is needed to reach the Date.
                val date = DateFormatter.formatDate(this.date)
                if (date != null) {
                    return date
                }
            }
            return "-"
        }

    val timeVisitData: String
        get() {
            if (timeStart!= null) {
                val time = DateFormatter.formatTime(this.timeStart)
                if (time != null) {
                    return time
                }
            }
            return "-"
        }

    fun getSessionType(context: Context) : String{
        // Any other type, including an empty one, is shown as a clinic visit.
        return if(type ==  SessionType.ECONSULT.value){
            context.getString(SessionType.ECONSULT.displayRes)
        } else {
            context.getString(SessionType.CLINICVISIT.displayRes)
        }
    }
}
