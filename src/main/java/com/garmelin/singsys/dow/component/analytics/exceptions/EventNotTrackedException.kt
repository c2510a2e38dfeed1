/*
 * Runtime exception marking an analytics event that a dispatcher failed to fire, keeping the
 * original failure as its cause.
 */
package com.garmelin.singsys.dow.component.analytics.exceptions

import com.garmelin.singsys.dow.analytics.dispatch.EventDispatcher
import com.garmelin.singsys.dow.analytics.dispatch.event.base.AnalyticsEvent

class EventNotTrackedException : RuntimeException {

    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)

    /**
     * Builds the message from the dispatcher's getName() and the event's fully qualified class
     * name. A dispatcher named "X" and event class a.B give: X dispatcher couldn't fire "a.B"
     * event.
     */
    constructor(
            dispatcher: EventDispatcher,
            event: AnalyticsEvent,
            cause: Throwable
    ) : this(
            detailMessage = "${dispatcher.getName()} dispatcher couldn't fire \"" + event.javaClass.getName() + "\" event",
            throwable = cause
    )
}
