/*
 * Holds one mutable string that defaults to empty and can be reassigned after construction.
 */
package com.garmelin.singsys.dow.data.model

data class QRScanner(
    var healthDeclarationFormLocation: String = ""
)
