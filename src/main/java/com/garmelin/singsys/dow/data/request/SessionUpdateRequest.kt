/*
 * Carries a new session type and an optional list of preferred dates.
 */
package com.garmelin.singsys.dow.data.request

data class SessionUpdateRequest(
        val type: String,
        val preferredDate: List<String>?
)
