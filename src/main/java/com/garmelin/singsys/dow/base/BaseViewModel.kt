package com.garmelin.singsys.dow.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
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

    /** A request of the screen that failed; BaseActivity shows why (see onErrorRequest). */
    val requestError = MutableLiveData<Throwable>()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
