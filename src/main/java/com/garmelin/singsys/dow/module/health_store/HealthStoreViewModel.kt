/*
 * Fetches the partner stores and single stores on the io scheduler and delivers them into LiveData
 * on the main thread. A single store fetched by id goes to the click LiveData, so it is handled by
 * whoever observes store clicks. Subscriptions are added to disposables, and errors are only
 * logged, which leaves the LiveData unchanged.
 */
package com.garmelin.singsys.dow.module.health_store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.HealthStore
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The health store's partner stores and promotion categories. A store asked for by id (a link
 * into the store) is handed out as a click, as if the user had picked it.
 */
class HealthStoreViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    private val stores = MutableLiveData<MutableList<HealthStore>>()
    private val storeClick = MutableLiveData<HealthStore>()

    fun getStoresLiveData(): LiveData<MutableList<HealthStore>> = stores

    fun getStores(): MutableList<HealthStore>? = stores.value

    fun getStoreClickLiveData(): LiveData<HealthStore> = storeClick

    fun loadStores() {
        // loading is set before subscribing and reset in doFinally on the main thread, whether the
        // call succeeds, fails or is disposed.
        loading.value = true
        disposables.add(apiRepository.getHealthStores()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.value = false }
            .subscribe({ stores.value = it.data }, { AppLogger.log(TAG, "Stores not loaded: $it") }))
    }

    /**
     * No loading flag is set here. A failure only logs, so no click is emitted.
     */
    fun loadStore(id: String) {
        disposables.add(apiRepository.getHealthStore(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ storeClick.value = it.data }, { AppLogger.log(TAG, "Store $id not loaded: $it") }))
    }

    companion object {
        private const val TAG = "HealthStore"
    }
}
