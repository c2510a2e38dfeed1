/*
 * Holds a single token string as a plain data class.
 */
package com.garmelin.singsys.dow.data.model

data class Token (
	val token: String
)
