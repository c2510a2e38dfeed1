/*
 * Models one set of clinical measurements and history, and derives display text and warning flags
 * from them. Each measurement is an optional ValueRecord whose value an is…High method checks
 * against fixed limits; in all eight checks a missing or zero value is never flagged. The list
 * fields are joined into comma-separated text, with "-" when there is nothing to show. For
 * Parcelable support, writeToParcel and the private Parcel constructor walk all twenty-four fields
 * in the same order. The top-level convertHealthConditionsToDisplay turns a stored condition
 * string into localized text.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.rcPatient.R
import java.util.Date
import com.garmelin.singsys.dow.enums.health.HealthCondition

data class ClinicalRecords(
    val _id: String,
    val createdAt: Date?,
    val bloodPreassureUnits: String?,
    val bloodSugarLevelUnits: String?,
    val totalCholestrolUnits: String?,
    val ldlUnits: String?,
    val hdlUnits: String?,
    val hba1cUnits: String?,
    val triglyceridesUnits: String?,
    val glucloseUnit: String?,
    val glucose: ValueRecord?,
    val hba1c: ValueRecord?,
    val triglycerides: ValueRecord?,
    val hdl: ValueRecord?,
    val ldl: ValueRecord?,
    val totalCholestrol: ValueRecord?,
    val bloodSugarLevel: ValueRecord?,
    val bloodPreassureLow: ValueRecord?,
    val bloodPreassureHigh: ValueRecord?,
    val smoker: Boolean?,
    val others: ArrayList<String>?,
    val currentMedicalCondition: ArrayList<String>?,
    val familyMedicalHistory: ArrayList<String>?,
    val drugAllergies: ArrayList<String>? = arrayListOf()
) : Parcelable {

    /**
     * Adds a separator only once the text is non-empty, so leading empty items add nothing: ["",
     * "Aspirin"] gives "Aspirin". A null or empty list, or one holding only empty strings, gives
     * "-".
     */
    val getDrugAllergies: String
        get() {
            var allergies = ""
            drugAllergies?.forEach {
                if (allergies.isNotEmpty())
                    allergies += ", "
                allergies += it
            }
            return allergies.ifBlank { "-" }
        }

    /**
     * Uses the same joining rule as getDrugAllergies, applied to others.
     */
    val getOthers: String
        get() {
            var otherRecords = ""
            others?.forEach {
                if (otherRecords.isNotEmpty())
                    otherRecords += ", "
                otherRecords += it
            }
            return otherRecords.ifBlank { "-" }
        }

    // Nullable values are prefixed by a presence flag; string lists are written as size followed by the items
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // Reads the nested ValueRecord through its own CREATOR, which relies on ValueRecord
            // reading back what its writeToParcel wrote. The nine blocks fill glucose, hba1c,
            // triglycerides, hdl, ldl, totalCholestrol, bloodSugarLevel, bloodPreassureLow and
            // bloodPreassureHigh, in that order.
            ValueRecord.CREATOR.createFromParcel(parcel) as ValueRecord
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            ValueRecord.CREATOR.createFromParcel(parcel) as ValueRecord
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            ValueRecord.CREATOR.createFromParcel(parcel) as ValueRecord
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            ValueRecord.CREATOR.createFromParcel(parcel) as ValueRecord
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            ValueRecord.CREATOR.createFromParcel(parcel) as ValueRecord
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            ValueRecord.CREATOR.createFromParcel(parcel) as ValueRecord
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            ValueRecord.CREATOR.createFromParcel(parcel) as ValueRecord
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            ValueRecord.CREATOR.createFromParcel(parcel) as ValueRecord
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            ValueRecord.CREATOR.createFromParcel(parcel) as ValueRecord
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // smoker takes two ints: the presence flag, then 1 for true or 0 for false.
            parcel.readInt() != 0
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // Items are read as String? and cast unchecked to ArrayList<String>. The four blocks
            // fill others, currentMedicalCondition, familyMedicalHistory and drugAllergies, in
            // that order; for example, flag 1 and size 2 followed by "a" and "b" give [a, b].
            arrayListOf<String?>().apply { repeat(parcel.readInt()){ this.add(parcel.readString()) } } as ArrayList<String>
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            arrayListOf<String?>().apply { repeat(parcel.readInt()){ this.add(parcel.readString()) } } as ArrayList<String>
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            arrayListOf<String?>().apply { repeat(parcel.readInt()){ this.add(parcel.readString()) } } as ArrayList<String>
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            arrayListOf<String?>().apply { repeat(parcel.readInt()){ this.add(parcel.readString()) } } as ArrayList<String>
        } else {
            null
        }

    ) {
    }

    /**
     * Divides only when both values are present; for example, totalCholestrol 200 and hdl 50 give
     * 4.0.
     */
    val getTotalCholesterolHDLRatio: Float?
        get() {
            val totalCholestrol = totalCholestrol?.value
            val hdl = hdl?.value
            return if (totalCholestrol == null || hdl == null) null else totalCholestrol / hdl
        }

    /**
     * Joins the raw condition strings, while localisedMedicalConditions does the same join but
     * translates each item first.
     */
    val getcurrentMedicalCondition: String
        get() {
            var condition = ""
            currentMedicalCondition?.forEach {
                if (condition.isNotEmpty())
                    condition += ", "
                condition += it
            }
            return condition.ifBlank { "-" }
        }

    /**
     * Uses the same joining rule as getDrugAllergies, applied to familyMedicalHistory.
     */
    val getfamilyMedicalHistory: String
        get() {
            var history = ""
            familyMedicalHistory?.forEach {
                if (history.isNotEmpty())
                    history += ", "
                history += it
            }
            return history.ifBlank { "-" }
        }

    /**
     * Returns false unless both readings are present and non-zero. After that, bloodPreassureHigh
     * above 140 or bloodPreassureLow above 90 flags the record: 135 over 95 is true, while 140
     * over 90 is false because both limits are strict.
     */
    fun isBloodpressureHigh(): Boolean {
        val bloodPressureHigh = bloodPreassureHigh?.value
        val bloodPressureLow = bloodPreassureLow?.value
        if (bloodPressureHigh == null || bloodPressureHigh == 0f || bloodPressureLow == null || bloodPressureLow == 0f) return false
        return bloodPressureHigh > 140 || bloodPressureLow > 90
    }

    /**
     * Flags any value outside the inclusive band 6.5 to 8, so 6.0 and 8.5 both return true and 7.0
     * returns false.
     */
    fun isHbA1cHigh() : Boolean {
        val value = hba1c?.value
        if (value == null || value == 0f) return false
        return value<6.5 || value>8
    }

    /**
     * The 150 limit is inclusive: 150 returns true and 149.9 returns false.
     */
    fun isTriglyceridesHigh(): Boolean {
        val value = triglycerides?.value
        if (value == null || value == 0f) return false
        return value>=150
    }

    /**
     * Returns true for values at or below 40: 38 gives true and 45 gives false.
     */
    fun isHDLHigh(): Boolean {
        val value = hdl?.value
        if (value == null || value == 0f) return false
        return value<=40
    }

    /**
     * The limit is inclusive: 130 returns true and 129 returns false.
     */
    fun isLDLHigh(): Boolean {
        val value = ldl?.value
        if (value == null || value == 0f) return false
        return value>=130
    }

    /**
     * The limit is inclusive: 200 returns true and 199 returns false.
     */
    fun isTotalCholesterolHigh(): Boolean {
        val value = totalCholestrol?.value
        if (value == null || value == 0f) return false
        return value>=200
    }

    /**
     * Flags readings outside the inclusive band 60 to 126: 55 and 130 return true, and 100 returns
     * false.
     */
    fun isSugarLevelHigh(): Boolean {
        val value = bloodSugarLevel?.value
        if (value == null || value == 0f) return false
        return value < 60 || value > 126
    }

    /**
     * Built on getTotalCholesterolHDLRatio, so it is false whenever either value is missing.
     * Otherwise ratios below 1.5 or above 4.5 are flagged: 240 over 40 gives 6.0 and returns true,
     * while 200 over 50 gives 4.0 and returns false.
     */
    fun isTotalCholesterolHDLRatioHigh(): Boolean {
        val value = getTotalCholesterolHDLRatio
        if (value == null || value == 0f) return false
        if (value < 1.5) return true
        if (value > 4.5) return true
        return false
    }

    /**
     * Each item passes through convertHealthConditionsToDisplay, so unrecognised strings appear
     * unchanged; a null or empty list gives "-".
     */
    fun localisedMedicalConditions(context : Context): String {
        var conditions = ""
        currentMedicalCondition?.forEach {
            if (conditions.isNotEmpty())
                conditions += ", "
            conditions += it.convertHealthConditionsToDisplay(context)
        }
        return conditions.ifBlank { "-" }
    }

    /**
     * Gives "-" when smoker is null, and otherwise the localized yes or no string.
     */
    fun getSmoker(context : Context) : String {
        return if (smoker==null) "-"
        else if (smoker!!) context.getString(R.string.yes)
        else context.getString(R.string.no)
    }

    /**
     * The field order here is what the private Parcel constructor reads back, so a change on one
     * side must be made on the other. Each nullable field writes a 1 before its value, or only a 0
     * when it is null, and nested ValueRecords are written inline with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeSerializable(createdAt)
        parcel.writeString(bloodPreassureUnits)
        parcel.writeString(bloodSugarLevelUnits)
        parcel.writeString(totalCholestrolUnits)
        parcel.writeString(ldlUnits)
        parcel.writeString(hdlUnits)
        parcel.writeString(hba1cUnits)
        parcel.writeString(triglyceridesUnits)
        parcel.writeString(glucloseUnit)
        if (glucose != null){
            parcel.writeInt(1)
            glucose.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (hba1c != null){
            parcel.writeInt(1)
            hba1c.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (triglycerides != null){
            parcel.writeInt(1)
            triglycerides.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (hdl != null){
            parcel.writeInt(1)
            hdl.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (ldl != null){
            parcel.writeInt(1)
            ldl.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (totalCholestrol != null){
            parcel.writeInt(1)
            totalCholestrol.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (bloodSugarLevel != null){
            parcel.writeInt(1)
            bloodSugarLevel.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (bloodPreassureLow != null){
            parcel.writeInt(1)
            bloodPreassureLow.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (bloodPreassureHigh != null){
            parcel.writeInt(1)
            bloodPreassureHigh.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (smoker != null){
            parcel.writeInt(1)
            parcel.writeInt(if (smoker!!) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        // The size written ahead of the items tells the reader how many strings to consume.
        if (others != null){
            parcel.writeInt(1)
            parcel.writeInt(others.size)
            others.forEach {
                parcel.writeString(it)
            }
        }else{
            parcel.writeInt(0)
        }
        if (currentMedicalCondition != null){
            parcel.writeInt(1)
            parcel.writeInt(currentMedicalCondition.size)
            currentMedicalCondition.forEach {
                parcel.writeString(it)
            }
        }else{
            parcel.writeInt(0)
        }
        if (familyMedicalHistory != null){
            parcel.writeInt(1)
            parcel.writeInt(familyMedicalHistory.size)
            familyMedicalHistory.forEach {
                parcel.writeString(it)
            }
        }else{
            parcel.writeInt(0)
        }
        if (drugAllergies != null){
            parcel.writeInt(1)
            parcel.writeInt(drugAllergies.size)
            drugAllergies.forEach {
                parcel.writeString(it)
            }
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClinicalRecords> {
        override fun createFromParcel(parcel: Parcel): ClinicalRecords {
            return ClinicalRecords(parcel)
        }

        override fun newArray(size: Int): Array<ClinicalRecords?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Finds the HealthCondition whose value equals the receiver and returns its localized res string.
 * When none matches, the receiver itself is returned, so unrecognised entries still display as
 * stored.
 */
fun String.convertHealthConditionsToDisplay(context: Context): String =
	HealthCondition.values().find { it.value == this }.let { condition ->
		condition?.let { context.getString(it.res) }
	} ?: this
