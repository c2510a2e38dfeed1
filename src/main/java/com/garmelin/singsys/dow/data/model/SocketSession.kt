/*
 * Pairs a non-null Session with a nullable context string in one object.
 */
package com.garmelin.singsys.dow.data.model

data class SocketSession(
    val session: Session,
    val context: String?
)
