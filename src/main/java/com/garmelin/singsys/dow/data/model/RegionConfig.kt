/*
 * Holds a region's settings, where every field is nullable and has a default. It derives whether
 * the COVID-19 test service is enabled and builds a price string for display.
 */
package com.garmelin.singsys.dow.data.model

data class RegionConfig(
    val currencyCode: String? = null,
    val paymentMethods: List<String>? = null,
    val isDefaultRegion: Boolean? = false,
    val country: String? = null,
    val services: List<String>? = emptyList(),
    val enabledServices: List<String>? = emptyList(),

    val covid19Price: String? = null
) {

    fun shouldShowCovid19TestService(): Boolean {
        // A null enabledServices counts as disabled.
        return enabledServices?.contains(SERVICE_COVID19_TEST) ?: false
    }

    fun getCovidTestBuyPrice(): String {
        // Missing parts become empty strings, so currency "USD" with no price yields "USD " with a
        // trailing space.
        return "${currencyCode ?: ""} ${covid19Price ?: ""}"
    }

    companion object SERVICE {
        const val SERVICE_COVID19_TEST = "COVID19_TEST"
    }
}
