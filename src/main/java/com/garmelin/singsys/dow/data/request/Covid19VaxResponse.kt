/*
 * Combines an optional detail with vaccine type, manufacturer and dose configuration lists.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.Covid19VaxDetail
import com.garmelin.singsys.dow.data.model.DoseConfig
import com.garmelin.singsys.dow.data.model.Manufacturer
import com.garmelin.singsys.dow.data.model.VaccineType

/**
 * Leaving out vaccineTypes or manufacturers gives an empty list, not null, while an omitted
 * doseConfig stays null.
 */
data class Covid19VaxResponse(
  val detail: Covid19VaxDetail? = null,
  val vaccineTypes: List<VaccineType>? = arrayListOf(),
  val manufacturers: List<Manufacturer>? = arrayListOf(),
  val doseConfig: List<DoseConfig>? = null
)
