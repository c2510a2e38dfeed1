/*
 * Wraps a single Clinic under a data field as one response body.
 */
package com.garmelin.singsys.dow.data.model

data class ClinicDetailResponse(
        val data: Clinic
)
