package com.garmelin.singsys.dow.data.model

/**
 * The symptom checker's first screens, by their index: the risk factors, then the symptoms the
 * server suggests. The screens after them are the server's questions.
 */
enum class SymptomScreenType(val value: Int) {
    RISKFACTOR(0),
    SUGGESTSYMPTOM(1)
}
