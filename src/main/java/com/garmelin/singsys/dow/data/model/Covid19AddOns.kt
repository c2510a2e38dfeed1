/*
 * Holds one COVID-19 add-on for data binding, formatting its price and flagging whether it is
 * preselected; equality and hashing rest on the id alone.
 */
package com.garmelin.singsys.dow.data.model

import androidx.databinding.BaseObservable
import com.garmelin.singsys.dow.util.format.dPrice
import com.google.gson.annotations.Expose

data class Covid19AddOns(
    val _id: String?,
    val title: String?,
    val summary: String?,
    val description: String?,
    var price: Double? = 0.0,
    val currency: String?,
    val itemBounds: Boolean?
) : BaseObservable() {

    val displayPrice: String
        get() = "${currency ?: "SGD"} ${price.dPrice()}"

    @Expose
    var showedDetails = false
        set(value) {
            field = value
            // Tells bound views the details flag changed so they can redraw.
            notifyPropertyChanged(64)
        }

    val shouldSelectByDefault: Boolean
        get() = _id == SINGAPORE_CERTIFICATE_ID

    // Two add-ons are the same when their ids match.
    override fun equals(other: Any?): Boolean {
        val ons = other as Covid19AddOns?
        return _id == ons?._id
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, matching equals, which treats two null ids as equal.
        return _id?.hashCode() ?: 0
    }

    companion object {
        const val SINGAPORE_CERTIFICATE_ID = "60216b4287c4504964131ab3"
    }
}
