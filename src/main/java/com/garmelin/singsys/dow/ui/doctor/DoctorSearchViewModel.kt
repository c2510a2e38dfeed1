package com.garmelin.singsys.dow.ui.doctor

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.data.model.Speciality
import com.garmelin.singsys.dow.data.request.SearchDoctorRequest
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

    /** The search whose results are shown; its skip is the next page's start. */
    var searchRequest = SearchDoctorRequest()
        private set

    /** The results loaded so far, in the server's order. */
    val doctors = mutableListOf<Doctor>()

    /** The results shown ([doctors]), after each loaded page or update. */
    val searchResults = MutableLiveData<List<Doctor>>()

    /** Whether a page is loading. */
    val loadingState = MutableLiveData(false)

    /** False once a page came back shorter than asked for. */
    var hasMoreResults = true
        private set

    /** Searches [request] from its first page. */
    fun applySearchRequest(request: SearchDoctorRequest) {
        searchRequest = request.copy(skip = 0)
        doctors.clear()
        hasMoreResults = true
    }

    /** Loads the first page of [searchRequest]. */
    fun fetchResults() {
        searchRequest.skip = 0
        doctors.clear()
        hasMoreResults = true
        loadPage()
    }

    /** Loads the page after the results shown. */
    fun loadNextPage() {
        if (loadingState.value == true || !hasMoreResults) return
        searchRequest.skip = doctors.size
        loadPage()
    }

    /** Puts [doctor] (e.g. changed on its detail screen) in place of the result with its id. */
    fun updateDoctor(doctor: Doctor) {
        val index = doctors.indexOfFirst { it._id == doctor._id }
        if (index >= 0) {
            doctors[index] = doctor
            searchResults.value = doctors.toList()
        }
    }

    private fun loadPage() {
        loadingState.value = true
        execute(apiRepository.searchDoctors(searchRequest.copy()).doOnError { loadingState.postValue(false) }) {
            val page = it.data ?: emptyList()
            doctors.addAll(page)
            hasMoreResults = page.size >= searchRequest.limit
            loadingState.value = false
            searchResults.value = doctors.toList()
        }
    }
}
