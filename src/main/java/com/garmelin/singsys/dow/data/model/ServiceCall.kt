/*
 * Holds one service entry with every field defaulted, so a no-argument instance exists and both
 * timestamps default to construction time.
 */
package com.garmelin.singsys.dow.data.model

import java.util.Date

data class ServiceCall(
    val _id: String = "",
    val type: String = "",
    val price: Float = 0F,
    val url: String = "",
    val phoneNumber: String = "",
    val name: String = "",
    val logo: String = "",
    val openingHours: String = "",
    val createdAt: Date = Date(),
    val updatedAt: Date = Date()) {

}
