/*
 * Card details held as strings, each defaulting to empty, so a Card can be built with no
 * arguments.
 */
package com.garmelin.singsys.dow.data.model

data class Card(
    val id: String = "",
    val exp_month: String = "",
    val exp_year: String = "",
    val cvc_check: String = "",
    val last4: String = "",
    val name: String = "",
    val customer: String = "",
    val tokenization_method: String = "",
)
