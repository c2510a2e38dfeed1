package com.garmelin.singsys.dow.module.health_record.temperature_tracking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Temperature
import com.garmelin.singsys.dow.data.model.TemperaturePagination
import com.garmelin.singsys.dow.data.model.TemperatureTracking
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * The user's temperatures: recording one taken now, and the history page by page, newest first.
 * Shared by the screen's two tabs.
 */
class TemperatureTrackingViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    private val pagination = TemperaturePagination(0, PAGE_SIZE, 0)
    private val records = mutableListOf<TemperatureTracking>()
    private val history = MutableLiveData<List<TemperatureTracking>>(emptyList())

    /** The temperatures loaded so far, newest first. */
    fun history(): LiveData<List<TemperatureTracking>> = history

    /** Starts afresh: no pages loaded yet. */
    fun initialize() {
        synchronized(records) {
            records.clear()
            pagination.page = 0
            pagination.total = 0
        }
        history.value = emptyList()
    }

    fun hasMore(): Boolean = synchronized(records) { pagination.page == 0 || records.size < pagination.total }

    /** Loads the next page of the history (blocking). */
    fun loadNextPage(): List<TemperatureTracking> {
        val page = synchronized(records) { pagination.page + 1 }
        val response = apiRepository.getTemperatureHistory(page, pagination.size).blockingFirst()
        return synchronized(records) {
            records.addAll(response.data.filter { loaded -> records.none { it._id == loaded._id } })
            pagination.page = page
            pagination.total = response.total
            records.toList()
        }.also { history.postValue(it) }
    }

    /** Records [celsius] as taken now (blocking); it heads the history. */
    fun recordTemperature(celsius: Double): TemperatureTracking {
        val record = apiRepository.recordTemperature(Temperature(celsius)).blockingFirst().data
        synchronized(records) {
            records.add(0, record)
            pagination.total++
            history.postValue(records.toList())
        }
        return record
    }

    companion object {
        const val PAGE_SIZE = 20
        /** The readings a thermometer on a living person can give, in degrees Celsius. */
        val VALID_RANGE = 34.0..43.0
    }
}
