/*
 * Full doctor profile, with mostly nullable fields. The helper methods turn its lists and numbers
 * into display text and return an empty string when the data is missing.
 */
package com.garmelin.singsys.dow.data.model

import android.annotation.SuppressLint
import android.content.Context
import com.rcPatient.R

data class SpecialityDoctorDetail (
    val specialityType: ArrayList<String>?,
    val name: String?,
    val specialities: ArrayList<String>?,
    val consultationType: String?,
    val _id: String,
    val educations: ArrayList<Education>?,
    val avatar: String?,
    val specialtyCenter: String?,
    val clinicalInterest: String?,
    val articles: String?,
    val yearOfExperience: Int?,
    val biography: String?,
    val languages: ArrayList<String>?
) {
    val getName: String
        get() {
            return "Dr $name"
        }

    @SuppressLint("DefaultLocale")
    fun displayLanguages() : String {
        var result = ""
        // Joins with a comma and space and capitalizes each first letter; a null or empty list
        // gives an empty string, so [en, fr] gives En, Fr.
        languages?.forEachIndexed { index, languageCode ->
            if (index == 0) {
                result += languageCode.capitalize()
            } else {
                result += ", ${languageCode.capitalize()}"
            }
        }
        return result
    }

    fun displaySpecialityType() : String {
        var result = ""
        // Same join without capitalizing: [Surgery, Pediatrics] gives Surgery, Pediatrics.
        specialityType?.forEachIndexed { index, languageCode ->
            if (index == 0) {
                result += languageCode
            } else {
                result += ", $languageCode"
            }
        }
        return result
    }

    fun getExperience(context: Context): String {
        val year = yearOfExperience

        // Format depends on which parts exist: 5 with Online gives 5, the years text, then |
        // Online; 5 alone gives 5; Online alone gives Online.
        return if (year != null && !consultationType.isNullOrEmpty()) {
            "$year ${context.getString(R.string.years)} | $consultationType"
        } else if (year != null && consultationType.isNullOrEmpty()) {
            year.toString()
        } else if (year == null && !consultationType.isNullOrEmpty()) {
            consultationType
        } else {
            ""
        }
    }
}
