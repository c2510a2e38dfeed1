/*
 * Wraps one SessionInApp for a cancellation message; the session is never null.
 */
package com.garmelin.singsys.dow.data.model

data class SocketCancelSession(
    val session: SessionInApp
)
