/*
 * Holds a patient's ID type, ID card, name and mobile, all nullable and defaulting to null.
 */
package com.garmelin.singsys.dow.data.request

data class VaxRecordPatient(
    var idType: String? = null,
    var idCard: String? = null,
    var name: String? = null,
    var mobile: String? = null
)
