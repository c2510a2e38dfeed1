/*
 * Describes a selectable test option whose identity rests on its five constructor values, while
 * the mutable selected and showedDetails flags hold display state outside equality.
 */
package com.garmelin.singsys.dow.data.model

data class Covid19TestType(val code: String?, val name: String?, val type: String?, val description: String?,val mark:String?) {
    /**
     * Excluded from equals and hashCode, so toggling it never changes set or map membership.
     */
    var selected: Boolean = false
    var showedDetails: Boolean = true

    override fun equals(other: Any?): Boolean {
        val item = other as Covid19TestType?
        return item?.code == code &&
                item?.name == name &&
                item?.type == type &&
                item?.description == description &&
                item?.mark == mark
    }

    /**
     * Combines the five fields with the 31 multiplier, treating null as 0, matching the fields
     * that equals compares.
     */
    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (mark?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val TYPE_REFERRAL_CODE = "referralCode"
        const val TYPE_PRE_DEPARTURE = "predeparture"
        const val TYPE_NON_TRAVEL = "nontravel"
    }

    override fun toString(): String {
        return "Covid19TestType(code=$code, name=$name, type=$type, description=$description, mark=$mark)"
    }


}
