/*
 * Captcha challenge data; all four fields are nullable and may be missing.
 */
package com.garmelin.singsys.dow.data.model

data class CaptchaResponse (
    val success: Int?,
    val gt: String?,
    val challenge: String?,
    val new_captcha: Boolean?
)
