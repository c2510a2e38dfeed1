package com.garmelin.singsys.dow.helper.extension

import androidx.lifecycle.MutableLiveData

/**
 * Back presses that a screen hands on to its view model as events.
 */
object BackPressUtils {

    /** Sends [value] (the step being left) to the observers of [event]. */
    fun <T> emit(event: MutableLiveData<T>, value: T) {
        event.value = value
    }
}
