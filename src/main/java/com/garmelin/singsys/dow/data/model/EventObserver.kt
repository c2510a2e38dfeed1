package com.garmelin.singsys.dow.data.model

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [Event]'s contents has not been handled.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    /**
     * The callback is skipped for a null event or already-handled content. It is also skipped when
     * the content itself is null, although the event still becomes handled.
     */
    override fun onChanged(event: Event<T>?) {//Account for Event.getContentIfNotHandled()
        // returning null.
        event?.getContentIfNotHandled()?.run {
            onEventUnhandledContent(this)
        }
    }
}
