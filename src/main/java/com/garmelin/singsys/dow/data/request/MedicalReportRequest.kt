/*
 * Report fields default to null, except isHidden, which defaults to false, and attachment, which
 * defaults to an empty list.
 */
package com.garmelin.singsys.dow.data.request

data class MedicalReportRequest(
    val fileName: String? = null,
    val dateOfReport: String? = null,
    val description: String? = null,
    val isHidden: Boolean? = false,
    val patient: Patient? = null,
    val attachment: List<String>? = arrayListOf()
)
