/*
 * Wraps a plain option string so pickers that list DisplayNameProvider items can show it by that
 * text.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.view.dialog.country_picker.DisplayNameProvider

class Option(val option: String) : DisplayNameProvider {

    /**
     * @return The option text
     */
    override val displayName: String
        get() = option
}
