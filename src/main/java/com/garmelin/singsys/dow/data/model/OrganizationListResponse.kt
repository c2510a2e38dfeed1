/*
 * Wraps a list of Organization entries under one data property.
 */
package com.garmelin.singsys.dow.data.model

data class OrganizationListResponse(val data: List<Organization>)
