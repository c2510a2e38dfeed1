/*
 * Holds one teleconsult action's images, texts, click handler and item type.
 */
package com.garmelin.singsys.dow.data.model

/**
 * firstTitle and itemType have no defaults, so callers that skip the defaulted parameters must
 * pass them by name.
 */
data class SelectTeleconsultActionModel(
        var imageResSmall: Int,
        var imageResBig: Int,
        var desRes: String, // Description
        var cost: String = "",
        var typeNotice: String = "",
        val clickedAction: () -> Unit = {},
        val isComingSoon: Boolean = false,
        val imageWidth: Int? = null,
        val imageHeight: Int? = null,

        val firstTitle: String,

        // Item type
        val itemType: ItemType
)
