package com.garmelin.singsys.dow.ui.doctor

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.data.model.Speciality
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The doctor search: the specialities a search can be narrowed to, and the user's favourite
 * doctors. Results arrive on the main thread.
 */
class DoctorSearchViewModel @Inject constructor(
    private val apiRepository: ApiRepository
) : BaseViewModel() {

    val specialities = MutableLiveData<List<Speciality>>()

    val favoriteDoctors = MutableLiveData<List<Doctor>>()

    /** A request's failure, until the screen has shown it (then null). */
    val error = MutableLiveData<Throwable?>()

    /** Loads what the search form offers. */
    fun loadInitialData() {
        disposables.add(
            apiRepository.getSpecialities()
                .subscribeOn(Schedulers.io())
                .subscribe({ specialities.postValue(it.data ?: emptyList()) }, { error.postValue(it) })
        )
    }

    fun loadFavoriteDoctors() {
        disposables.add(
            apiRepository.getFavoriteDoctors()
                .subscribeOn(Schedulers.io())
                .subscribe({ favoriteDoctors.postValue(it.data ?: emptyList()) }, { error.postValue(it) })
        )
    }
}
