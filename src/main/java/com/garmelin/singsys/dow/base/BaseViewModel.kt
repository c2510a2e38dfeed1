package com.garmelin.singsys.dow.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The base of every screen's view model; a screen with nothing of its own to hold uses it as is.
 * It tells its screen when a request is running and keeps the requests' subscriptions until the
 * screen is gone.
 */
open class BaseViewModel @Inject constructor() : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    val disposables = CompositeDisposable()

    fun isLoading(): MutableLiveData<Boolean> = loading

    /** The last request of the view model that failed; its screen shows it (BaseActivity.onErrorRequest). */
    val requestError = MutableLiveData<Throwable>()

    /**
     * Sends [request] off the main thread while the loading state shows; its answer goes to
     * [onResult] and a failure to [requestError], both on the main thread.
     */
    fun <T> execute(request: Observable<T>, onResult: (T) -> Unit) {
        loading.value = true
        disposables.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.value = false }
            .subscribe({ onResult(it) }, { requestError.value = it }))
    }


    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
