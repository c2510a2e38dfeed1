/*
 * Wraps a list of ClinicalRecords entries in a single data field.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class ClinicalRecordsResponse(
	val `data`: ArrayList<ClinicalRecords>,
)
