/*
 * Request payload carrying the user's selected language for an update.
 */
package com.garmelin.singsys.dow.data.model

data class RequestUpdateLanguage(
    val userLanguage: String
)
