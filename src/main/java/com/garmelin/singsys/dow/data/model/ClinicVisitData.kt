package com.garmelin.singsys.dow.data.model

import androidx.databinding.ObservableField
import com.garmelin.singsys.dow.api.model.Attachment

/**
 * The clinic visit form as the screen shows it: the type of consultation by its label, the date
 * as "dd MMM yyyy" and the time as "hh:mm a"; the attachments stored or picked.
 */
class ClinicVisitData {
    val clinic = ObservableField<String>()
    val provider = ObservableField<String>()
    val typeOfConsult = ObservableField<String>()
    val specialty = ObservableField<String>()
    val date = ObservableField<String>()
    val time = ObservableField<String>()
    val diagnosis = ObservableField<String>()
    val description = ObservableField<String>()
    var attatchments: ObservableField<MutableList<Attachment>>? = ObservableField(mutableListOf())
}
