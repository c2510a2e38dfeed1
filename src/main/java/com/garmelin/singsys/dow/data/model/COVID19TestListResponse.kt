/*
 * One page of COVID-19 test receipts with total and paging counts, all nullable.
 */
package com.garmelin.singsys.dow.data.model

data class COVID19TestListResponse(
    var data: List<Covid19TestReceipt>?,
    var total: Int?,
    var page: Int?,
    var size: Int?
)
