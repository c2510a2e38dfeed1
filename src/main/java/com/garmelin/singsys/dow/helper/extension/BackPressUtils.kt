package com.garmelin.singsys.dow.helper.extension

import androidx.lifecycle.MutableLiveData

/**
 * Back presses and tab taps that a screen hands on to its view models as events.
 */
object BackPressUtils {

    /** Sends [value] (the step being left) to the observers of [event]. */
    fun <T> emit(event: MutableLiveData<T>, value: T) {
        event.value = value
    }

    /** Tells [event]'s observers that it happened. */
    fun fireEvent(event: MutableLiveData<Boolean>) {
        event.value = true
    }
}
