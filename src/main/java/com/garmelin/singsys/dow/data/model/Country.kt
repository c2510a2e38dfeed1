package com.garmelin.singsys.dow.data.model

import androidx.databinding.a
import com.google.gson.v.c

data class Country(
    @c("name")
    var name: String? = null,
    @c("DiallingCode")
    var phoneCode: String? = null,
    @c("value")
    var countryCode: String? = null
) : a() {
    /**
     * For phoneCode "44" this gives "+44"; null gives "+null".
     */
    val phoneCodeWithPlus: String
        get() = "+$phoneCode"

    val displayName: String
        get() = "$name (+$phoneCode)"
}
