/*
 * Wraps a raw ID type string so pickers expecting a DisplayNameProvider show it unchanged.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.view.dialog.country_picker.DisplayNameProvider

class IdTypeSelectionModel(val idType: String) : DisplayNameProvider {
    override val displayName: String
        get() = idType
}
