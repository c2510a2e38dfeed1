/*
 * Represents a country that Gson fills from the name, DiallingCode and value keys, and derives
 * plus-prefixed phone code strings for display.
 */
package com.garmelin.singsys.dow.data.model

import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("DiallingCode")
    var phoneCode: String? = null,
    @SerializedName("value")
    var countryCode: String? = null
) : BaseObservable() {
    /**
     * With phoneCode "65" this gives "+65"; a null code renders as "+null".
     */
    val phoneCodeWithPlus: String
        get() = "+$phoneCode"

    val displayName: String
        get() = "$name (+$phoneCode)"
}
