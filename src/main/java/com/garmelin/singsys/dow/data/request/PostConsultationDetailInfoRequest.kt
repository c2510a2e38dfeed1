/*
 * Request whose three fields are all nullable, so a caller may leave any of them unset.
 */
package com.garmelin.singsys.dow.data.request

data class PostConsultationDetailInfoRequest(
    val address: Address?,
    val promo: String?,
    val showDiagnosis: Boolean?,
)
