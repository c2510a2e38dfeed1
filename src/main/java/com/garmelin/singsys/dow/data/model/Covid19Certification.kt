/*
 * Describes a purchasable certification or memo item; its category string is compared with the
 * Category enum values, and its bought state is read from certInfo.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.util.format.dPrice

data class Covid19Certification(
    val code: String,
    val name: String,
    val subheader: String,
    val description: String,
    var country: String,
    val category: String,
    val price: Double,
    val currency: String,
    val compatibility: List<String>,
    val certInfo: CertificationInfo?
) {

    fun isMemo(): Boolean = category == Category.MEMO.value

    /**
     * Puts the currency code before the formatted price, separated by a space.
     */
    val memoPrice: String
        get() = "$currency ${priceFormatted}"

    val priceFormatted: String
        get() = price.dPrice()

    fun isCertification(): Boolean = category == Category.CERTIFICATION.value

    /**
     * Bought means certInfo exists and its certificate link is non-empty; a null certInfo counts
     * as not bought.
     */
    fun isCertificationBought(): Boolean =
        !certInfo?.certificationUrl.isNullOrEmpty()

    // Has certificate info but no certificate link yet.
    fun isCertificatePrePurchased(): Boolean =
        certInfo != null && certInfo.certificationUrl.isNullOrEmpty()

    enum class Category(val value: String) {
        CERTIFICATION("certification"),
        MEMO("memo")
    }
}
