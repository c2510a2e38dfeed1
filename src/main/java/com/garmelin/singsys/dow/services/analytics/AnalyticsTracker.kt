package com.garmelin.singsys.dow.services.analytics

import com.garmelin.singsys.dow.analytics.dispatch.EventDispatcher
import com.garmelin.singsys.dow.services.analytics.events.TrackEvent
import com.garmelin.singsys.dow.utils.AppLogger

/**
 * Sends tracking events to the analytics log, where the screens' analytics events go too.
 */
class AnalyticsTracker : EventDispatcher {

    override fun getName() = "Analytics log"

    fun track(event: TrackEvent) = AppLogger.log("Analytics", event.name)
}
