/*
 * Holds the organization list that Gson reads from the JSON key validOrganization; the list may be
 * null.
 */
package com.garmelin.singsys.dow.data.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class OrganizationRCListResponse(
    @SerializedName("validOrganization")
    var data: ArrayList<OrganizationRC>?
)
