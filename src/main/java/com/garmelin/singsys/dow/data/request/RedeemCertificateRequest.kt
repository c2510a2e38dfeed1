/*
 * Wraps the identifier of the one certificate to redeem.
 */
package com.garmelin.singsys.dow.data.request

data class RedeemCertificateRequest(
    val certId: String
)
