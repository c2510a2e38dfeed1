/*
 * Mutable value holder with four string fields and one integer field.
 */
package com.garmelin.singsys.dow.data.model

data class ECard(
        var _id: String,
		var updatedAt: String,
		var createdAt: String,
        var idNum: String,
		var __v: Int
)
