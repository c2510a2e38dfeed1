/*
 * Carries a message and an eligibility flag, either of which may be null.
 */
package com.garmelin.singsys.dow.data.request

data class Covid19CoverResponse(
  var message: String?,
  var isEligible: Boolean?
)
