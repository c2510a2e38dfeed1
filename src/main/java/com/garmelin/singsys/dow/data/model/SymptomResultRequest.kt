/*
 * Groups a triage symptom, a symptom list, a question response and a symptom request into one
 * value.
 */
package com.garmelin.singsys.dow.data.model

data class SymptomResultRequest (
    val triageSymptom: String,
    val symptoms: List<Symptom>,
    val questionSymptomResponse: QuestionSymptomResponseRequest,
    val symptomRequest: SymptomRequestRequest
)
