/*
 * Builds a request from a symptom question response, reusing the question object and rebuilding
 * each condition field by field, extras included, as a request condition.
 */
package com.garmelin.singsys.dow.data.model

data class QuestionSymptomResponseRequest(
        val question: QuestionSymptom,
        var conditions: List<ConditionSymptomRequest>? = null
) {
    companion object {
        fun copyFrom(question: QuestionSymptomResponse): QuestionSymptomResponseRequest {
            // Throws NullPointerException if the response has no question; null conditions stay
            // null.
            val content = question.question!!
            val conditionList: List<ConditionSymptom>? = question.conditions
            return QuestionSymptomResponseRequest(
                content,
                conditionList?.map {
                    ConditionSymptomRequest(
                        it.id, it.name, it.common_name, it.probability, it.sex_filter,
                        it.prevalence, it.acuteness, it.severity,
                        ConditionExtrasSymptomRequest(it.extras?.hint, it.extras?.icd10_code),
                        it.triage_level
                    )
                }
            )
        }
    }
}
