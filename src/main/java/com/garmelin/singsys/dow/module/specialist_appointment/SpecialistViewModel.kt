/*
 * Holds the specialist booking's state for all its step fragments: the lists from the server, the
 * user's choices and the patient. Each load returns early when an earlier choice is missing.
 * Otherwise it runs its request on an io thread and posts either the data or the failure, so the
 * fragments observe LiveData and read the selections directly. book() builds a request from all
 * three selections plus patient and posts the confirmed appointment to bookedAppointment.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.PatientType
import com.garmelin.singsys.dow.data.model.SpecialistAppointment
import com.garmelin.singsys.dow.data.model.SpecialistAppointmentPatient
import com.garmelin.singsys.dow.data.model.SpecialistDoctor
import com.garmelin.singsys.dow.data.model.SpecialistItem
import com.garmelin.singsys.dow.data.model.SpecialistTimeSlots
import com.garmelin.singsys.dow.data.request.BookSpecialistAppointmentRequest
import com.garmelin.singsys.dow.data.request.SpecialistDoctorRequest
import com.garmelin.singsys.dow.data.request.SpecialistMetaDataRequest
import com.garmelin.singsys.dow.data.request.TimeSlotSpecialistRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The specialist booking, shared by its steps: speciality, specialist, time slot, the patient's
 * details, then the booking. Results arrive on the main thread.
 */
class SpecialistViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /**
     * Each list is posted with the response's data, which may be null. The step fragment shows a
     * null list as empty.
     */
    val specialities = MutableLiveData<List<SpecialistItem>>()
    val doctors = MutableLiveData<List<SpecialistDoctor>>()
    val timeSlots = MutableLiveData<List<SpecialistTimeSlots>>()
    /**
     * Set only when a booking reply carries data, and otherwise left at the last booking. This is
     * why the confirmation step guards its observer.
     */
    val bookedAppointment = MutableLiveData<SpecialistAppointment>()
    /** A request's failure, until the screen has shown it (then null). */
    val error = MutableLiveData<Throwable?>()

    /**
     * Set by the step fragments on a tap and read by the later loads and by book(). Nothing here
     * clears a later choice when an earlier one changes.
     */
    var selectedSpeciality: SpecialistItem? = null
    var selectedDoctor: SpecialistDoctor? = null
    var selectedSlot: SpecialistTimeSlots? = null

    /** Who the appointment is for; filled from the signed-in user until the patient changes it. */
    var patient: SpecialistAppointmentPatient = preferencesHelper.getUser().let { user ->
        SpecialistAppointmentPatient(
            name = user.name ?: "", gender = user.gender ?: "", nationality = user.nationality ?: "",
            email = user.email, mobile = user.contact, dob = user.dob ?: "", idNum = user.idNum,
            idType = user.idType ?: ""
        )
    }

    fun loadSpecialities() {
        disposables.add(
            apiRepository.getSpecialistSpecialities()
                .subscribeOn(Schedulers.io())
                .subscribe({ specialities.postValue(it.data) }, { error.postValue(it) })
        )
    }

    /** The specialists of the chosen speciality. */
    fun loadDoctors() {
        // Without a speciality nothing is requested and doctors keeps its old value.
        val speciality = selectedSpeciality ?: return
        // Set at once on the calling thread, so the previous speciality's doctors are not shown
        // while this request runs.
        doctors.value = emptyList()
        disposables.add(
            apiRepository.getSpecialistDoctors(speciality.value)
                .subscribeOn(Schedulers.io())
                .subscribe({ doctors.postValue(it.data) }, { error.postValue(it) })
        )
    }

    /** The chosen specialist's slots from today on. */
    fun loadTimeSlots() {
        val speciality = selectedSpeciality ?: return
        val doctor = selectedDoctor ?: return
        timeSlots.value = emptyList()
        // The time field is today's date on the device clock, as year-month-day digits. Locale.US
        // keeps the digits the same whatever the device language.
        val request = TimeSlotSpecialistRequest(
            speciality = speciality.value, location = "", doctorId = doctor.id,
            time = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()),
            doctorValue = doctor.value, visitType = PatientType.NEW_PATIENT.value
        )
        disposables.add(
            apiRepository.getSpecialistTimeSlots(request)
                .subscribeOn(Schedulers.io())
                .subscribe({ timeSlots.postValue(it.data) }, { error.postValue(it) })
        )
    }

    /** Books the chosen slot for [patient]. */
    fun book() {
        val speciality = selectedSpeciality ?: return
        val doctor = selectedDoctor ?: return
        val slot = selectedSlot ?: return
        val request = BookSpecialistAppointmentRequest(
            slotId = slot.slotId, visitType = PatientType.NEW_PATIENT.value, clinicCode = doctor.value,
            date = slot.date, time = slot.startTime,
            metaData = SpecialistMetaDataRequest(SpecialistDoctorRequest(doctor.id, doctor.name), patient, speciality),
            isUpdateProfile = false
        )
        // loading is set here on the calling thread. doFinally posts false on success, on failure
        // and on disposal.
        loading.value = true
        disposables.add(
            apiRepository.bookSpecialistAppointment(request)
                .subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe({ response -> response.data?.let { bookedAppointment.postValue(it) } }, { error.postValue(it) })
        )
    }
}
