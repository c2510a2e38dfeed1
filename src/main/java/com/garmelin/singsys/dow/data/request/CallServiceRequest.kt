/*
 * Pairs a callService string with a user string as a request payload.
 */
package com.garmelin.singsys.dow.data.request

data class CallServiceRequest(val callService: String, val user: String)
