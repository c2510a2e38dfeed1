/*
 * Bundles a file name and type with an OkHttp body, and an optional path that defaults to null.
 */
package com.garmelin.singsys.dow.data.request

import okhttp3.RequestBody

data class GetImageRequest(
    val fileName: String,
    val fileType: String,
    val body: RequestBody,
    val filePath: String? = null
)
