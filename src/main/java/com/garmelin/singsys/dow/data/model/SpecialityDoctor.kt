/*
 * Holds a doctor's id, name and avatar, and builds a display name with a doctor title in front.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import com.rcPatient.R

data class SpecialityDoctor (
    val _id: String,
    val name: String,
    val avatar: String
) {
    /**
     * Uses a fixed prefix; getName(context) takes the prefix from string resources instead.
     */
    val getName: String
        get() {
            return "Dr $name"
        }

    fun getName(context: Context): String {
        return context.getString(R.string.dr) + " " + name
    }
}
