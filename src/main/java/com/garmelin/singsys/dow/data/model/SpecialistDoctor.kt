/*
 * Holds one specialist doctor and builds its display name, prefixed with a fixed "Dr" or a
 * localized resource.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import com.rcPatient.R

data class SpecialistDoctor(val id: String, val name: String, val value: String, val openForPublic: Boolean) {
    val getName: String
        get() = "Dr $name"

    fun getName(context: Context) = context.getString(R.string.dr) + " $name"
}
