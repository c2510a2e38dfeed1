/*
 * Request body that pairs a referral code with the customer's details and a flag for whether the
 * profile should be updated.
 */
package com.garmelin.singsys.dow.data.request

data class PlaceReferralCodeOrderRequest(
    val referralCode: String,
    val customer: Customer,
    val isUpdateProfile: Boolean,
) {
    /**
     * Customer identity and contact fields, all required non-null strings.
     */
    data class Customer(
        val name: String,
        val idNum: String,
        val idType: String,
        val gender: String,
        val nationality: String,
        val dob: String,
        val contact: String,
        val email: String,
    )
}
