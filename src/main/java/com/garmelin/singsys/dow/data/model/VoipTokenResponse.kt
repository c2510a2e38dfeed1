/*
 * Wraps a single accessToken string, which Kotlin requires to be non-null.
 */
package com.garmelin.singsys.dow.data.model

data class VoipTokenResponse(
    val accessToken: String
)
