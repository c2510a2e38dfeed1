package com.garmelin.singsys.dow.data.model

/**
 * The kinds of question the symptom checker's server asks, as it names them: one item to answer
 * yes, no or don't know; several items of which one applies; several items that each may apply;
 * a scale of items of which one applies.
 */
enum class SymptomQuestionType(val value: String) {
    SINGLE("single"),
    GROUP_SINGLE("group_single"),
    GROUP_MULTIPLE("group_multiple"),
    SCALE("scale")
}
