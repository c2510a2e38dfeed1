/*
 * Bundles a token, a file name and type, and an OkHttp request body.
 */
package com.garmelin.singsys.dow.data.request

import okhttp3.RequestBody

data class GetAvatarRequest(
    val token: String,
    val fileName: String,
    val fileType: String,
    val body: RequestBody
)
