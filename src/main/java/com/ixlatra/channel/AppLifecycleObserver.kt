/*
 * Reports start and stop of whichever lifecycle it is added to as ENTER_FOREGROUND or
 * ENTER_BACKGROUND strings passed to the supplied callback.
 */
package com.ixlatra.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleObserver(private val onChanged: (String) -> Unit) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        onChanged("ENTER_FOREGROUND")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        onChanged("ENTER_BACKGROUND")
    }
}
