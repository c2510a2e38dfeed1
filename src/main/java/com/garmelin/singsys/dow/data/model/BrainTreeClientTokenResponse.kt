/*
 * Holds a payment client token and a request code defaulting to 123.
 */
package com.garmelin.singsys.dow.data.model

data class BrainTreeClientTokenResponse(
    val clientToken: String,
    var requestCode: Int = 123
)
