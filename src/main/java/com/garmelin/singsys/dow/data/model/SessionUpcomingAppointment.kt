/*
 * Models one upcoming appointment with mostly defaulted fields; only promoCode must always be
 * passed. Its status string drives getPendingText, which picks a localized message.
 * getSessionDetail copies the type, times, address parts, organization and provider into a new
 * SessionDetail and fills the other positions with fixed values.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import com.garmelin.singsys.dow.data.request.Address
import com.rcPatient.R
import java.util.Date

data class SessionUpcomingAppointment(
    val _id: String = "",
    var status: String ="", //use this variable for indicate current session pending status
    val address: Address? = Address(),
    val type: String = "",
    val organization: Organization? = null,
    val timeStart: Date? = null,
    val timeEnd: Date? = null,
    val createdTime: Date? = null,
    val client: User = User(),
    val provider: DoctorAppointment? = null,
    val cost: Cost = Cost(),
    var promoCode: String?
){
    /**
     * Unknown statuses, including the empty default, fall to else and show the same text as
     * invoicing, so a new status needs its own branch to show different text.
     */
    fun getPendingText(context: Context): String = when(status){
        "invoicing" ->{
            context.getString(R.string.appointment_pending_consultation_report)
        }
        "pending-payment" ->{
            context.getString(R.string.appointment_pending_payment)
        }
        "pending-delivery" ->{
            context.getString(R.string.appointment_pending_delivery)
        }
        "review-invoice" ->{
            context.getString(R.string.appointment_review_invoice)
        }
        "payment-failed" ->{
            context.getString(R.string.appointment_payment_failed)
        }
        else -> context.getString(R.string.appointment_pending_consultation_report)
    }

    /*
    *   Convert SessionUpcomingAppointment to SessionDetail
     */
    fun getSessionDetail(): SessionDetail{
        // Arguments are positional, so their order must match the SessionDetail constructor; a
        // null address still yields an Address built from three nulls.
        return SessionDetail(
            "",
            null,
            "requested",
            Address(
                this.address?.description,
                this.address?.postal,
                this.address?.country),
            this.type,
            null,
            this.timeStart,
            this.timeEnd,
            listOf(),
            "",
            null,
            if (this.provider != null){
                // Built only when provider is present; provider is a val, so the null check
                // smart-casts it here.
                Doctor(
                    "",
                    this.provider.getNameDoctor,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    this.provider.avatar,
                    false,
                    this.organization)
            }else{null},
            false,
            this.organization
        )
    }
}
