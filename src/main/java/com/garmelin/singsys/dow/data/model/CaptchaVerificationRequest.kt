/*
 * Requires three non-null captcha strings: challenge, validate and seccode values.
 */
package com.garmelin.singsys.dow.data.model

data class CaptchaVerificationRequest (
    val geetest_challenge: String,
    val geetest_validate: String,
    val geetest_seccode: String
)
