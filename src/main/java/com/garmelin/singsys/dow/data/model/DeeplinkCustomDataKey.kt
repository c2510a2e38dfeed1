/*
 * Keys read from deep-link custom data; "\$" yields a literal dollar sign.
 */
package com.garmelin.singsys.dow.data.model

enum class DeeplinkCustomDataKey(val value: String) {
    CLINIC_CODE("clinicCode"),
    FALLBACK_URL("\$fallback_url")
}
