/*
 * Response envelope whose data field holds a single AutoSchedule object.
 */
package com.garmelin.singsys.dow.data.model

data class ResponseAutoSchedule(val data: AutoSchedule)
