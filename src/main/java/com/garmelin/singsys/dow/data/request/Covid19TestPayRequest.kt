/*
 * Bundles a nonce, device data and a promo-code skip flag, all nullable.
 */
package com.garmelin.singsys.dow.data.request

data class Covid19TestPayRequest(
  val ignorePromoCode: Boolean?,
  val nonce: String?,
  val deviceData: String?
)
