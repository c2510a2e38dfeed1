/*
 * Carries the thirteen fields of a referral code validation response, each one non-nullable.
 */
package com.garmelin.singsys.dow.data.model

/**
 * Dates and timestamps stay plain strings, and price and currency come as separate fields.
 */
data class ResponseValidateReferralCode (
        val id: String,
        val code: String,
        val description: String,
        val productCategory: String,
        val products: List<String>,
        val price: Double,
        val currency: String,
        val quantityLimit: Double,
        val startDate: String,
        val endDate: String,
        val isActive: Boolean,
        val createdAt: String,
        val updatedAt: String
)
