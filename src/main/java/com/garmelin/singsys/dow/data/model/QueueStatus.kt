package com.garmelin.singsys.dow.data.model

/**
 * The states of a clinic queue number, as the server names them.
 */
enum class QueueStatus(val value: String) {
    CREATED("created"),
    REGISTERED("registered"),
    CALLED("called"),
    CASHIERING("cashiering"),
    ARRIVED("arrived"),
    REQUEUED("requeued"),
    MISSEDCALLED("missedcalled"),
    COMPLETED("completed")
}
