/*
 * Session data for the post-consultation screen that data binding can observe: the delivery
 * address and promo code are bindable properties whose setters notify listeners, so bound views
 * refresh.
 */
package com.garmelin.singsys.dow.data.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.garmelin.singsys.dow.data.request.Address

data class SessionForPostConsultationDetail(
        val _id: String,
        val address: Address?,
        val provider: Doctor?,
        val client: User?,
        var promoCode: String?,
        val rated: Boolean,
        val documentation: Documentation?,
        val status: String?,
        val organization: Organization
) : BaseObservable() {
    // Explicitly set address first, then the session address, then the client's own address
    @get:Bindable
    var deliveryAddress: Address? = null
        get() = field ?: address ?: client?.address
        set(value) {
            // Setting null does not clear the address, because the getter falls back to the
            // session or client address again.
            field = value
            notifyPropertyChanged(16)
        }

    @get:Bindable
    var promoCodeObservable: String?
        get() = promoCode
        set(value) {
            promoCode = value
            notifyPropertyChanged(49)
        }
}
