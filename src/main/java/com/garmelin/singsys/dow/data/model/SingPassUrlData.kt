/*
 * Wraps a single nullable redirect URL string, nested inside the URL response.
 */
package com.garmelin.singsys.dow.data.model

data class SingPassUrlData(
    var redirectUrl: String?
)
