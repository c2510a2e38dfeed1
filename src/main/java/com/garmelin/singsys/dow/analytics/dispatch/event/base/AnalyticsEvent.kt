package com.garmelin.singsys.dow.analytics.dispatch.event.base

/**
 * An event that an EventDispatcher sends.
 */
interface AnalyticsEvent
