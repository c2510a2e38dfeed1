/*
 * Per-status session counts with two derived totals that group several statuses.
 */
package com.garmelin.singsys.dow.data.model

data class SessionPendingCount(
    val requestedSession: Int,
    val awaitingClientSession: Int,
    val pendingConsultationSession: Int,
    val inConsultationSession: Int,
    val postConsultationSession: Int,
    val invoicingSession: Int,
    val pendingPaymentSession: Int,
    val pendingDeliverySession: Int,
    val completedSession: Int,
    val cancelledSession: Int,
    val lapsedSession: Int,
    val pendingCollectionSession:Int,
    val pendingAcknowledgementSession:Int,
    val reviewInvoiceSession:Int,
    val paymentFailedSession:Int
) {
    /**
     * The upcoming total counts only requested and awaiting-client sessions, e.g. 2 + 1 gives 3.
     */
    val pendingUpcomingCount get() = requestedSession + awaitingClientSession
    /**
     * The past total sums five billing-stage counts and leaves out completed, cancelled, lapsed,
     * collection and acknowledgement counts.
     */
    val pendingPastCount
        get() = invoicingSession + pendingPaymentSession + pendingDeliverySession + reviewInvoiceSession + paymentFailedSession
}
