package com.garmelin.singsys.dow.services.analytics.events

import com.garmelin.singsys.dow.analytics.dispatch.event.base.AnalyticsEvent

/**
 * An event tracked under its name alone, such as the screen a TrackEventObserver reports.
 */
class TrackEvent(val name: String) : AnalyticsEvent
