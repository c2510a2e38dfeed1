package com.garmelin.singsys.dow.data.request

/**
 * Holds mutable, nullable personal and contact details, so callers can fill fields after
 * construction.
 */
data class Covid19CoverRequest(
    var name: String? = null,
    var dob: String? = null,
    var idType: String? = null,
    var idNum: String? = null,
    var contact: String? = null,
    var email: String? = null
)
