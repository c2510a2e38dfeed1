/*
 * Pairs a list of Clinic entries, held in data, with a Pagination value.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class ClinicListResponse(
    val `data`: ArrayList<Clinic>,
    val pagination: Pagination,
)
