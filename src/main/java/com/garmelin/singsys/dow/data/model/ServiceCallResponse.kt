/*
 * Wraps a list of ServiceCall items under a single data field.
 */
package com.garmelin.singsys.dow.data.model

data class ServiceCallResponse(val data: List<ServiceCall>) {

}
