package com.garmelin.singsys.dow.data.model

/**
 * The answer given to a symptom question.
 */
enum class SymptomChoiceType { PRESENT, ABSENT, UNKNOWN, NO_CHOICE }
