/*
 * Holds one user's profile and builds display strings, analytics maps and enum lookups from its
 * raw string fields. Each helper reads the current fields on every call and caches nothing, so
 * changing a var field changes later results. The age property feeds getGenderAge, while both
 * analytics builders call calculate on dob directly.
 */
package com.garmelin.singsys.dow.data.model

import android.annotation.SuppressLint
import android.content.Context
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.analytics.tracking.TrackingParam
import com.garmelin.singsys.dow.common.enums.Gender
import com.garmelin.singsys.dow.common.enums.InsuredRelationship
import com.garmelin.singsys.dow.utils.appLocale
import com.garmelin.singsys.dow.utils.calculate
import com.garmelin.singsys.dow.utils.date.formatter
import com.rcPatient.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every field has a default, so a User built with no arguments has _id equal to NO_ID, and haveId
 * is false for it.
 */
data class User(
    var _id: String = "0",

    var updatedAt: String? = "",

    var createdAt: String? = "",

    var name: String? = "",

    var gender: String? = "",

    var dob: String? = "",

    var idType: String? = "",

    var nationality: String? = "",

    var isPR: Boolean = false,

    var idNum: String = "",

    var email: String = "",

    var contact: String = "",

    var address: Address = Address(),

    val credits: Credits? = null,

    val stripeCard: StripeCard? = null,

    val stripeId: String = "",

    val role: String = "",

    val avatar: String? = "",

    val emailActivated: Boolean = false,

    var pinVerified: Boolean = false,

    val healthTopics: List<String>? = arrayListOf(),

    var rmgCodeSeagate: String = AppTheme.RC.theme,

    val eCard: ECard? = null,

    val facebookID: String? = null,
    val googleID: String? = null,

    var referralCode: String = "",

    var insuredNRIC: String = "",

    var insuredRelationship: String? = "",

    var patientRmgCodes: ArrayList<String>? = null
) {
    /**
     * Only a null name falls back to the guest string; an empty name is returned as it is.
     */
    fun getNameOfUser(context: Context) = name ?: context.getString(R.string.guest)

    /**
     * An empty or null gender shows the generic gender label. An age of "" or "0" shows the age
     * label instead of years_old. For example, gender "male" and age "34" give "Male | " followed
     * by years_old formatted with 34.
     */
    @SuppressLint("DefaultLocale")
    fun getGenderAge(ctx: Context) =
        "${if (gender.isNullOrEmpty()) ctx.getString(R.string.gender) else gender?.capitalize()} | ${if (age.isEmpty() || age == "0") ctx.getString(
            R.string.age
        ) else ctx.getString(R.string.years_old, age)}"

    @SuppressLint("DefaultLocale")
    fun getGenderData() = gender?.capitalize() ?: ""

    /**
     * This is false for an empty _id and for the default NO_ID value.
     */
    val haveId: Boolean
        get() = _id.isNotEmpty() && _id != NO_ID

    val age: String
        get() = calculate(dob = dob ?: "")

    fun getAnalyticUserInfo(): Map<String, Any> = mapOf(
        TrackingParam.USER_ID.value() to _id,
        TrackingParam.AGE.value() to calculate(dob = dob ?: ""),
        TrackingParam.GENDER.value() to (gender ?: ""),
        TrackingParam.NATIONALITY.value() to (nationality ?: ""),
        TrackingParam.FULL_NAME.value() to (name ?: ""),
        TrackingParam.TIME_STAMP.value() to formatter("dd MMM yyyy HH:mm:ss").format(Date()),
        TrackingParam.EMAIL.value() to email,
        TrackingParam.MOBILE_NUMBER.value() to contact
    )

    /**
     * Unlike getAnalyticUserInfo, this leaves out the gender and name keys when they are null.
     * CORPORATE takes rc.rmgCode when that is non-empty. Otherwise it joins patientRmgCodes with
     * ", ", so ["A", "B"] gives "A, B". When both are empty, no CORPORATE key is added.
     */
    fun getCorporateAnalyticUserInfo(rc: OrganizationRC?): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()

        map[TrackingParam.USER_ID.value()] = _id
        map[TrackingParam.AGE.value()] = calculate(dob = dob ?: "")
        gender?.let { map[TrackingParam.GENDER.value()] = it }
        map[TrackingParam.NATIONALITY.value()] = nationality ?: ""
        name?.let { map[TrackingParam.FULL_NAME.value()] = it }
        map[TrackingParam.TIME_STAMP.value()] = SimpleDateFormat(
            "dd MMM yyyy HH:mm:ss",
            appLocale
        ).format(Date())
        map[TrackingParam.EMAIL.value()] = email
        if (rc?.rmgCode.isNullOrEmpty()) {
            if (!patientRmgCodes.isNullOrEmpty()) {
                var rmgCodes = ""
                patientRmgCodes?.forEachIndexed { index, value ->
                    rmgCodes += if (index == 0) value else ", $value"
                }
                map[TrackingParam.CORPORATE.value()] = rmgCodes
            }
        } else {
            rc?.rmgCode?.let {
                map[TrackingParam.CORPORATE.value()] = it
            }
        }


        return map
    }

    /**
     * The match ignores case. The result is null when idType is null or no value matches.
     */
    fun getIdTypeEnum() = NewIdType.values().find {
        idType?.equals(it.value, true) == true
    }

    /**
     * Unlike getIdTypeEnum, this match is exact and case-sensitive.
     */
    fun getInsuredRelationshipEnum() = InsuredRelationship.values().find {
        insuredRelationship == it.value()
    }

    /**
     * Any idType starting with "NRIC" maps to NRIC, and only exactly "FIN" maps to FIN. Everything
     * else, including null, falls back to PASSPORT.
     */
    fun getCovid19Type() = when {
        idType?.startsWith("NRIC") == true -> NewIdType.NRIC
        idType == "FIN" -> NewIdType.FIN
        else -> NewIdType.PASSPORT
    }

    fun isRmgPatient() = !patientRmgCodes.isNullOrEmpty()

    /**
     * This returns the first Gender whose value equals gender exactly, or null when none does.
     */
    fun getGenderEnum(): Gender? {
        Gender.values().forEach {
            if (gender == it.value()) return it
        }
        return null
    }

    /**
     * This is true if any required field is missing: name, gender, dob, nationality or idType null
     * or empty, idNum empty, or address postal, description or country null or empty.
     */
    val shouldUpdateProfile: Boolean
        get() = name.isNullOrEmpty() || gender.isNullOrEmpty() ||
                dob.isNullOrEmpty() || nationality.isNullOrEmpty()
                || address.postal.isNullOrEmpty()
                || address.description.isNullOrEmpty()
                || address.country.isNullOrEmpty()
                || idType.isNullOrEmpty()
                || idNum.isEmpty()

    companion object {
        const val NO_ID = "0"
    }

}
