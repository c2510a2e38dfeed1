/*
 * Holds an order's payment and pricing fields as nullable strings that default to null, so a
 * partly filled payload still builds. It works with both kotlinx serialization and Java
 * Serializable.
 */
package com.garmelin.singsys.dow.data.model

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

@KSerializable
data class Order(
    var currency: String? = null,
    var id: String? = null,
    var paymentMethod: String? = null,
    var paymentRefId: String? = null,
    var amount: String? = null,
    var deliveryFee: String? = null,
    var totalAmount: String? = null,
    var finalAmount: String? = null,
    var promoCode: String? = null,
    var discount: String? = null,
    var status: String? = null,
    var referralCode: String? = null
) : Serializable
