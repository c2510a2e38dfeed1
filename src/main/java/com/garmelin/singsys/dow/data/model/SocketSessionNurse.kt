/*
 * Wraps one non-null SessionInApp, the same shape as the cancel-session wrapper.
 */
package com.garmelin.singsys.dow.data.model

data class SocketSessionNurse(
    val session: SessionInApp
)
