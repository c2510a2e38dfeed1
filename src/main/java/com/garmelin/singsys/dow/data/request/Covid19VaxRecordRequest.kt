/*
 * Mutable fields can be filled in after construction; only reminderTime is non-null, defaulting to
 * an empty string.
 */
package com.garmelin.singsys.dow.data.request

data class Covid19VaxRecordRequest(
  var patient: VaxRecordPatient? = null,
  var vaccineTypeId: String? = null,
  var manufactureId: String? = null,
  var doses: List<VaxDose>? = null,
  var reminderTime: String = "")
