/*
 * Wraps one required oldSessionId string, with generated equality and copy.
 */
package com.garmelin.singsys.dow.data.request

data class CreateAutoScheduleRequest(val oldSessionId: String)
