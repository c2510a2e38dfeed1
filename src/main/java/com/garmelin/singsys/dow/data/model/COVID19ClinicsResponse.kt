/*
 * Wraps one page of clinic results with nullable total, page and size.
 */
package com.garmelin.singsys.dow.data.model

data class COVID19ClinicsResponse(
    var data: List<Covid19Clinic>?,
    var total:Int?,
    var page:Int?,
    var size:Int?
)
