/*
 * Enumerates four clinic states: normal, closed, closing soon and temporarily unavailable.
 */
package com.garmelin.singsys.dow.data.model

enum class ClinicStatus {NORMAL, CLOSED, CLOSING_SOON, TEMPORARY_UNAVAILABLE}
