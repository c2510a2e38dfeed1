package com.garmelin.singsys.dow.analytics.dispatch

/**
 * Where analytics events are sent, named in the errors of an event it could not send.
 */
interface EventDispatcher {
    fun getName(): String
}
