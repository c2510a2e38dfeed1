/*
 * Holds a specialist's full profile, with nearly every field nullable, and turns its lists and
 * numbers into display strings. Languages and specialist types are joined with ", " separators,
 * and experience combines years and consultation type depending on which are present.
 */
package com.garmelin.singsys.dow.data.model

import android.annotation.SuppressLint
import android.content.Context
import com.rcPatient.R
import java.util.ArrayList

data class SpecialistDoctorDetail(val specialistType: ArrayList<String>?, val name: String?, val specialities: ArrayList<String>?,
                                  val consultationType: String?, val _id: String, val educations: ArrayList<Education>?, val avatar: String?,
                                  val specialtyCenter: String?, val clinicalInterest: String?, val articles: String?,
                                  val yearOfExperience: Int?, val biography: String?, val languages: ArrayList<String>?) {

    @SuppressLint("DefaultLocale")
    fun displayLanguages(): String {
        var langs = ""
        // Only the first entry gets no leading separator, and a null or empty list yields an empty
        // string; for example, [english, malay] gives "English, Malay".
        languages?.forEachIndexed { i, lang ->
            langs += if (i == 0) lang.capitalize() else ", " + lang.capitalize()
        }
        return langs
    }

    val getName: String
        get() = "Dr $name"

    fun displaySpecialistType(): String {
        var type = ""
        specialistType?.forEachIndexed { i, t ->
            type += if (i == 0) t else ", $t"
        }
        return type
    }

    fun getExperience(context: Context): String {
        val noOfYears = yearOfExperience
        val consultationTypeName = consultationType
        val hasConsultationEl = consultationTypeName?.isNotEmpty() ?: false
        // An empty consultation type counts as absent. Years 5 with type "Video" gives "5", the
        // years resource text, "| Video"; years alone gives just "5"; both absent gives "".
        return when {
            noOfYears != null && hasConsultationEl -> "$noOfYears ${context.getString(R.string.years)} | $consultationTypeName"
            noOfYears != null && !hasConsultationEl -> "$noOfYears"
            noOfYears == null && hasConsultationEl -> consultationTypeName!!
            else -> ""
        }
    }
}
