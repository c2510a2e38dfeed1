/*
 * Pairs an optional vaccine detail with an optional advice list, both null by default.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.Advices
import com.garmelin.singsys.dow.data.model.Covid19VaxDetail

data class Covid19VaxRequest(
  val detail: Covid19VaxDetail? = null,
  val advices: List<Advices>? = null,
)
