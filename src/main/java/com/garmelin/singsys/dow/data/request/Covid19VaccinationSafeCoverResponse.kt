/*
 * Groups eight optional text fields, each defaulting to null, so any subset can be supplied.
 */
package com.garmelin.singsys.dow.data.request

data class Covid19VaccinationSafeCoverResponse(
  val insuranceCertificateNumber: String? = null,
  val id: String? = null,
  val name: String? = null,
  val idType: String? = null,
  val idNum: String? = null,
  val dob: String? = null,
  val contact: String? = null,
  val email: String? = null
)
