/*
 * Pairs two non-null strings, and both are required when constructing.
 */
package com.garmelin.singsys.dow.data.model

data class QRScannerV2(
    val type: String,
    val data: String
)
