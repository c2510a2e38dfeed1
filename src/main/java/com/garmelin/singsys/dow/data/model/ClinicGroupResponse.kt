/*
 * Wraps a list of ClinicGroup entries in a single data field.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class ClinicGroupResponse(
    val `data`: ArrayList<ClinicGroup>,
)
