/*
 * Wraps an item with a click callback that does nothing unless one is given.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialistItemDisplay(
    val item: SpecialistItem,
    val clickedAction: () -> Unit = {},
)
