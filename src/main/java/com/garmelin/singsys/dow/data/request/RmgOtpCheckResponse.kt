/*
 * Holds a reply with nullable expiry and patient flags plus a message.
 */
package com.garmelin.singsys.dow.data.request

data class RmgOtpCheckResponse (
        val isExpired: Boolean?,
        val isRMGPatient: Boolean?,
        val message: String?)
