/*
 * Wraps one source string as a request payload for adding a card.
 */
package com.garmelin.singsys.dow.data.request

data class AddCreditCardRequest(val source: String)
