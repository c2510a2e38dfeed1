/*
 * Holds one nullable string in its addFavProvider field.
 */
package com.garmelin.singsys.dow.data.request

data class FavorDoctorRequest(
    val addFavProvider: String?
)
