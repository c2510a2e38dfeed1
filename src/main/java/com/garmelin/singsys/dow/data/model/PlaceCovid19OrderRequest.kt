/*
 * Models a generic order request with a currency, a type string and typed items; the companion
 * factory builds one with type CERTIFICATION from a list of certifications.
 */
package com.garmelin.singsys.dow.data.model

data class PlaceCovid19OrderRequest<T>(
    val currency: String,
    val type: String,
    val items: List<T>
) {
    companion object {
        private const val TYPE_CERTIFICATION = "CERTIFICATION"
        private const val TYPE_COVID19_TEST = "COVID19_TEST"

        fun createCertificationRequest(
            id: String,
            list: List<Covid19Certification>
        ): PlaceCovid19OrderRequest<CertificationOrderItem> {
            // Each item pairs the same id with one certification's code.
            val items = list.map { CertificationOrderItem(id, it.code) }
            // The currency comes from the first certification only; an empty list throws
            // IndexOutOfBoundsException here.
            val rawCurrency = list[0].currency
            return PlaceCovid19OrderRequest(rawCurrency, TYPE_CERTIFICATION, items)
        }
    }
}
