/*
 * Wraps a single one-time code for a two-factor check; the code may be null.
 */
package com.garmelin.singsys.dow.data.request

data class TwoFARequest(val otp: String?)
