/*
 * Models a test receipt with its line items and derives a price label, a formatted date and a
 * cancellation flag from the stored fields; it supports both kotlinx and Java serialization.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.utils.AgeCalculator
import com.garmelin.singsys.dow.util.formatting.PriceFormatter
import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

@KSerializable
data class Covid19TestReceipt(
    var id: String,
    var totalAmount: Double? = null,
    var createdAt: String? = null,
    var currency: String? = null,
    var status: String? = null,
    var items: List<Covid19Test>? = null,
    var cancellable: Boolean? = false
) : Serializable {


    /**
     * A null currency is shown as SGD.
     */
    val displayPrice: String
        get() = (currency ?: "SGD") + " " + PriceFormatter.format(totalAmount)

    val displayDateTime: String
        get() = AgeCalculator.formatDateTime(createdAt, true)

    /**
     * True only for the two refund statuses; a null or empty status gives false.
     */
    val isCanceled: Boolean
        get() = if ((status ?: "").isNotEmpty()) {
            (status!! == STATUS_REFUND_REQUESTED) || (status!! == STATUS_REFUND_COMPLETED)
        } else false


    /**
     * Ignores status and cancellable, so copies differing only in refund state are equal; null is
     * unequal because id is non-null.
     */
    override fun equals(other: Any?): Boolean {
        val receipt = other as Covid19TestReceipt?
        return receipt?.id == id &&
            receipt?.totalAmount == totalAmount &&
            receipt?.createdAt == createdAt &&
            receipt?.currency == currency &&
            receipt?.items == items
    }


    companion object {
        const val STATUS_REFUND_REQUESTED = "REFUND_REQUESTED"
        const val STATUS_REFUND_COMPLETED = "REFUND_COMPLETED"

    }

    /**
     * Uses only id, which stays consistent with equals because equal receipts share an id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Covid19TestReceipt(id=$id, totalAmount=$totalAmount, createdAt=$createdAt, currency=$currency, status=$status, items=$items, cancellable=$cancellable)"
    }
}
