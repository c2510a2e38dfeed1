/*
 * Holds one consultation session and works out what its detail screen shows from the status
 * string, the documentation lists and the cost. Derived flags are plain getters read fresh each
 * time, so they follow status without notification; only the @Bindable vars call
 * notifyPropertyChanged, and only when assigned. showConsultationDetails and deliveryAddress use
 * computed fallbacks until set, and totalBill and promotionCodeAmount prefer supplied figures over
 * ones calculated here.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.utils.extensions.formatDate
import com.garmelin.singsys.dow.utils.extensions.formatTime
import com.rcPatient.BR
import com.rcPatient.R
import java.util.Date
import kotlin.math.max

data class SessionAppointment(
        val _id: String = "",
        val twilioToken: String = "",
        var status: String = "",
        val address: Address? = null,
        val type: String = "",
        val timeStart: Date? = null,
        val timeEnd: Date? = null,
        val documentation: Documentation = Documentation(),
        val client: User? = null,
        val provider: Doctor? = null,
        val alias: String = "",
        var promoCode: String? = null,
        var price: Double? = null,
        val originalPrice: Double? = null,
        var cost: Cost = Cost(),
        val isShowMedicine: Boolean? = false,
        val receiptPDFLink: String? = null,
        val currency: String? = "SGD"
): BaseObservable() {



    /**
     * Null means derive from status, where payment-failed qualifies through showReceiption;
     * assigning a value pins it, and assigning null restores the derivation.
     */
    @Bindable
    var showConsultationDetails: Boolean? = null
        get() = field ?: (status == "pending-acknowledgement" || status == "completed" || status == "pending-delivery" || status == "review-invoice" || (status == "payment-failed" && showReceiption))
        set(value) {
            field = value
            notifyPropertyChanged(BR.showConsultationDetails)
        }

    /**
     * Falls back to the session address, then the client's; assigning null restores that chain.
     */
    @Bindable
    var deliveryAddress: Address? = null
        get() = field ?: address ?: client?.address
        set(value) {
            field = value
            notifyPropertyChanged(BR.deliveryAddress)
        }

    /**
     * The acknowledgement action appears only in pending-acknowledgement.
     */
    val showActionButton: Boolean
        get() {
            return status == "pending-acknowledgement" && !showWaitingReport
        }

    val showDiagnosis: Boolean
        get() {
            return !documentation.diagnosis.isNullOrEmpty()
        }

    @Bindable
    var isCheckedAcknowledment: Boolean = true
        set(value) {
            field = value
            // Data binding names the BR id without the is prefix, so checkedAcknowledment is this
            // property's id.
            notifyPropertyChanged(BR.checkedAcknowledment)
        }

    val showMedicalCertificate: Boolean
        get() {
            if (!documentation.medicalCert.isNullOrEmpty()) {
                return true
            }
            return false
        }

    val showedMcDownload: Boolean
        get() {
            return status == "pending-acknowledgement" || status == "completed" || status == "pending-delivery"
        }

    val showDeliveryNotice: Boolean
        get() {
            return status == "pending-acknowledgement" && !documentation.prescription.isNullOrEmpty()
        }

    val showAcknowledment: Boolean
        get() {
            return ((status == "pending-acknowledgement") || (status == "completed")) && !documentation.prescription.isNullOrEmpty()
        }

    val showReferral: Boolean
        get() {
            if (!documentation.referral.isNullOrEmpty()) {
                return true
            }
            return false
        }

    val totalBill: Double
        get() {
            // An explicit price wins, even zero; otherwise the three cost parts are summed and
            // clamped at zero, e.g. 30 + 12 + 5 = 47, while a net of -3 gives 0.
            return price ?: max((cost.consultation + cost.totalPrescription + cost.delivery), 0.0)
        }

    val showWaitingReport: Boolean
        get() {
            // These three statuses mean the report is not ready; they also hide the receipt and
            // the action button.
            return (status == "invoicing" || status == "post-consultation" || status == "in-consultation")
        }

    val showReceiption: Boolean
        get() {
            // Any status not waiting and not cancelled, cancelled-remark, lapsed or
            // pending-consultation shows the receipt, including unlisted statuses.
            return !showWaitingReport && status != "cancelled" && status != "cancelled-remark" && status != "lapsed" && status != "pending-consultation"
        }

    val showToggleConsultationDetails: Boolean
        get() {
            return (status == "pending-acknowledgement" || status == "completed")
        }

    val isEConsult: Boolean
        get() {
            return type == "econsult"
        }

    val showedNotesAutoDeducted: Boolean
        get() {
            return status == "review-invoice"
        }

    @Bindable
    var userWallet: Double = 0.0
        set(value) {
            field = value
            notifyPropertyChanged(BR.userWallet)
        }

    @Bindable
    var userCardNumber: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.userCardNumber)
        }

    val isCompletedStatus: Boolean
        get() = status == "completed"

    val isPendingAcknowledmentStatus: Boolean
        get() = status == "pending-acknowledgement"

    val diagnosisData: String
        get() {
            var data = ""
            // Joins names with a blank line between entries; an empty list gives an empty string.
            documentation.diagnosis.forEach { item ->
                if (data.isNotEmpty()) data += "\n\n"
                data += item.name
            }
            return data
        }

    fun referralData(context: Context): String {
        var data = ""
        // Same blank-line join; a null list gives an empty string, and a missing doctor, clinic or
        // notes becomes empty text.
        documentation.referral?.forEach { item ->
            if (data.isNotEmpty()) data += "\n\n"
            data += context.getString(R.string.session_referral_content, item.doctor
                    ?: "", item.clinic?.name ?: "", item.referralNotes ?: "")
        }
        return data
    }

    val isPendingPaymentStatus: Boolean
        get() = (status == "review-invoice" || status == "payment-failed")

    val havePromotionCode: Boolean
        get() = !promoCode.isNullOrEmpty()

    val promotionCodeAmount: Double
        get() = if (cost.promoAmount != null) {
            cost.promoAmount!!
        } else {
            if (!promoCode.isNullOrEmpty() && price != null && originalPrice != null) {
                originalPrice - price!!
            } else 0.0
        }

    val timeStamp: String
        get() {
            // Missing times leave blank slots while the spaces and dash remain.
            return "${timeStart?.formatDate() ?: ""} ${timeStart?.formatTime() ?: ""} - ${timeEnd?.formatTime() ?: ""}"
        }
}
