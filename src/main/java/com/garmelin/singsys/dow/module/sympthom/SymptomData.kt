package com.garmelin.singsys.dow.module.sympthom

import androidx.databinding.ObservableField
import com.garmelin.singsys.dow.data.model.Symptom

/**
 * What the user tells the symptom checker first: age, sex ("male" or "female" once it reaches the
 * checker) and the symptoms picked so far, in the order picked.
 */
class SymptomData {
    val age = ObservableField<String>("")
    val gender = ObservableField<String>("")
    val symptoms = ObservableField<MutableSet<Symptom>>(linkedSetOf())
}
