/*
 * Holds a two-factor result: an expiry flag, a message and a mutable position that starts at 3.
 */
package com.garmelin.singsys.dow.data.request

data class TwoFAResponse(val isExpired: Boolean = false, val message: String = "", var position: Int = 3)
