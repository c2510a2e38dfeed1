package com.garmelin.singsys.dow.data.model

import com.google.gson.v.c

import java.util.ArrayList

/**
 * The validOrganization key fills data; data is nullable, so callers must handle absence.
 */
data class OrganizationRCListResponse(
    @c("validOrganization")
    var data: ArrayList<OrganizationRC>?
)
