/*
 * Optional remark and patient cancel remarks list, both null unless given.
 */
package com.garmelin.singsys.dow.data.request

import java.util.ArrayList

data class CancelSessionRemarkRequest(
    val remark: String? = null,
    val patientCancelRemarks: ArrayList<String>? = null,
)
