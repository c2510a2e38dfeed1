package com.garmelin.singsys.dow.helper.extension

import androidx.lifecycle.MutableLiveData

/** Fires events through LiveData. */
object BackPressUtils {

    /** Tells [event]'s observers that it happened. */
    fun fireEvent(event: MutableLiveData<Boolean>) {
        event.value = true
    }
}
