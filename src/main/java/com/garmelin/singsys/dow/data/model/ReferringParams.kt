/*
 * Holds link parameters read from JSON by Gson, with each property bound to its JSON key through
 * SerializedName, including keys with $, ~ and + prefixes. It implements Serializable. Two checks
 * test referringLink for known identifier substrings. Both return false when the link is null or
 * empty, and otherwise return true if any listed identifier appears anywhere in the link.
 */
package com.garmelin.singsys.dow.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable. qrVersion is the only Int and the rest are strings, so flag-like
 * values such as matchGuaranteed and isFirstSession arrive as text.
 */
data class ReferringParams(
    @SerializedName("\$marketing_title") val marketingTitle: String?,
    @SerializedName("~creation_source") val creationSource: String?,
    @SerializedName("+referrer") val referrer: String?,
    @SerializedName("+click_timestamp") val clickTimestamp: String?,
    @SerializedName("~feature") val feature: String?,
    @SerializedName("+match_guaranteed") val matchGuaranteed: String?,
    @SerializedName("\$android_deeplink_path") val androidDeeplinkPath: String?,
    @SerializedName("~marketing") val marketing: String?,
    @SerializedName("+clicked_branch_link") val clickedBranchLink: String?,
    @SerializedName("\$one_time_use") val oneTimeUse: String?,
    @SerializedName("~id") val id: String?,
    @SerializedName("+is_first_session") val isFirstSession: String?,
    @SerializedName("~referring_link") val referringLink: String?,
    @SerializedName("\$deeplink_path") val deepLinkPath: String?,

    @SerializedName("clinicCode") val clinicCode: String?,
    @SerializedName("qrVersion") val qrVersion: Int?,
    @SerializedName("patient") val patient: String?,

    @SerializedName("utm_source") val utm_source: String?,
    @SerializedName("utm_campaign") val utm_campaign: String?,
    @SerializedName("utm_medium") val utm_medium: String?,
    @SerializedName("\$fallback_url") val fallbackUrl: String?,
    @SerializedName("\$og_title") val deeplinkTitle: String?,
    @SerializedName("\$og_image_url") val linkImageUrl: String?
) : Serializable {

    fun isAddingCovid19Vax(): Boolean {
        val identifierSet = mutableListOf(
            "covid19-vax",
            VAX_QRCODE_LINK_PRODUCTION
        )

        // This early return lets referringLink smart-cast to non-null inside the let below.
        if (referringLink.isNullOrEmpty()) return false

        referringLink.let { link ->
            if (identifierSet.any { link.contains(it) }) {
                return true
            }
        }

        return false
    }

    fun isT4VaccinationRecord(): Boolean {
        // This works like isAddingCovid19Vax but checks a fixed list of six identifiers, and a
        // match on any one of them returns true.
        val identifierSet = mutableListOf(
            "zR2zvSxS9db",
            "EG3FIeB09db",
            "VEbYRSC09db",
            "r88D2U109db",
            "P276Yv509db",
            "47D7O9609db"
        )

        if (referringLink.isNullOrEmpty()) return false

        referringLink.let { link ->
            if (identifierSet.any { link.contains(it) }) {
                return true
            }
        }

        return false
    }

    companion object {
        /**
         * This value is also an entry in isAddingCovid19Vax's identifier list.
         */
        const val VAX_QRCODE_LINK_PRODUCTION = "2hcgjPJk6db"
    }
}
