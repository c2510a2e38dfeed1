/*
 * Holds the list of non-clinical records returned in one response.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class NonClinicalRecordsResponse(
    val data: ArrayList<NonClinicalRecords>
)
