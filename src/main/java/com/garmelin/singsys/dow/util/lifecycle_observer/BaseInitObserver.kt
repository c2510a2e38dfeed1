/*
 * Runs one caller-supplied action when the observed owner is created and another when it is
 * destroyed, so setup and teardown can be registered together as a single observer.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class BaseInitObserver(private val createAction:()->Unit,
                       private val destroyAction:()->Unit) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        createAction()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyAction()
    }
}
