package com.garmelin.singsys.dow.view.dialog.country_picker

/**
 * An item that a picker list shows by its display name.
 */
interface DisplayNameProvider {
    val displayName: String
}
