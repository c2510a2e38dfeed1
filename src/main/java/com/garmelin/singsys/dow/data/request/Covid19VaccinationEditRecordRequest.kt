/*
 * Identifies a record by a non-null id; date may be null, vaccinated cannot.
 */
package com.garmelin.singsys.dow.data.request

data class Covid19VaccinationEditRecordRequest(
  val id: String,
  val date: String?,
  val vaccinated: Boolean
)
