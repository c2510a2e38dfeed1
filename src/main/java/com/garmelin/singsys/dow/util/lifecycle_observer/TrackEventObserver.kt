/*
 * Sends an analytics event named after the owner's class every time that owner resumes. analytics
 * is lateinit and must be assigned before the first resume, or reading it throws
 * UninitializedPropertyAccessException.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.garmelin.singsys.dow.services.analytics.AnalyticsTracker
import com.garmelin.singsys.dow.services.analytics.events.TrackEvent

class TrackEventObserver : LifecycleObserver {

    lateinit var analytics: AnalyticsTracker

    private fun trackEvent(name: String) {
        analytics.track(TrackEvent(name))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        // simpleName is null for anonymous classes, and then the event is sent with an empty name.
        trackEvent(owner::class.simpleName ?: "")
    }
}
