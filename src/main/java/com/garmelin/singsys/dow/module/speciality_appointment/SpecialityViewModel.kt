package com.garmelin.singsys.dow.module.speciality_appointment

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.data.model.Speciality
import com.garmelin.singsys.dow.data.model.SpecialityDoctor
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * The specialities and the doctors of the one [selectedSpeciality]; its members block until the
 * server answers (the screens run them through consumeResponse).
 */
class SpecialityViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    var selectedSpeciality: Speciality? = null

    fun fetchSpecialities(): List<Speciality> = apiRepository.getSpecialities().blockingFirst().data.orEmpty()

    fun fetchDoctors(): List<SpecialityDoctor> =
        apiRepository.getSpecialityDoctors(selectedSpeciality?._id ?: "").blockingFirst().data

    fun fetchDoctor(doctorId: String): Doctor? = apiRepository.getDoctor(doctorId).blockingFirst().data
}
