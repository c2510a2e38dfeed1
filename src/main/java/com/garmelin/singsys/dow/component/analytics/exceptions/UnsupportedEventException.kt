/*
 * Unchecked exception for an analytics event that cannot be fired, whose message names the event's
 * fully qualified runtime class.
 */
package com.garmelin.singsys.dow.component.analytics.exceptions

import com.garmelin.singsys.dow.analytics.dispatch.event.base.AnalyticsEvent

class UnsupportedEventException(
        event: AnalyticsEvent
) : UnsupportedOperationException() {

    override val message = "couldn't fire \"" + event.javaClass.getName() + "\" event"
}
