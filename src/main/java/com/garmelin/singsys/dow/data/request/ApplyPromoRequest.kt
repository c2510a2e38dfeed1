/*
 * Pairs an order id with a promo code as a request payload.
 */
package com.garmelin.singsys.dow.data.request

data class ApplyPromoRequest(val orderId: String, val promoCode: String)
