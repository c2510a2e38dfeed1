/*
 * Builds the request form of a SymptomRequest by copying age and sex and turning each Evidence
 * into an EvidenceRequest; target is not passed, so it stays null.
 */
package com.garmelin.singsys.dow.data.model

data class SymptomRequestRequest (
    var age: String? = "",
    var sex: String? = "",
    var evidence: MutableList<EvidenceRequest> = mutableListOf(),
    var target: String? = null
){
    companion object {
        fun copyFrom(symptomRequest: SymptomRequest): SymptomRequestRequest {
            return SymptomRequestRequest(
                symptomRequest.age,
                symptomRequest.sex,
                symptomRequest.evidence.map { EvidenceRequest(it.id, it.choice_id, it.initial, it.related) }.toMutableList()
            )
        }
    }
}
