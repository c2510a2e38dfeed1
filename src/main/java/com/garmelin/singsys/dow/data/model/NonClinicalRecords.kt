package com.garmelin.singsys.dow.data.model

import java.util.Date

/**
 *  Data model for show data on UI
 * */
data class NonClinicalRecords(
    /**
     * Records ID
     * */
    val _id: String,
    /**
     * Creation date of records
     * */
    val createdAt: Date,

    /**
     * Unit of cigarettes
     * */
    val cigarettesUnit: String?,

    /**
     * Unit of weight
     * */
    val weightUnit: String?,

    /**
     * Unit of height
     * */
    val heightUnit: String?,

    /**
     * Unit of excercise
     * */
    val excerciseUnit: String?,

    /**
     * Unit of bmi
     * */
    val bmiUnit: String?,

    /**
     * Unit of calories
     * */
    val caloriesUnit: String?,

    /**
     * BMI data records
     * */
    val bmi: ValueRecord?,

    /**
     * Height data records
     * */
    val height: ValueRecord?,

    /**
     * Weight data records
     * */
    val weight: ValueRecord?,

    /**
     * Excercise data records
     * */
    val excercise: ValueRecord?,

    /**
     * Cigarettes data records
     * */
    val cigarettes: ValueRecord?,

    /**
     * Calories data records
     * */
    val calories: ValueRecord?

) {
    companion object {
        /**
         * Cigarattes record alert point reference
         * */
        const val MAX_CIGARETTES_DAY = 5

        /**
         * Calories intake alert point reference for men
         * */
        const val MEN_CALORIE_INTAKE_LIMIT = 2500

        /**
         * Calories intake alert point reference for women
         * */
        const val WOMEN_CALORIE_INTAKE_LIMIT = 2000
    }

    /**
     * Calculate when a record has an alert
     * @return `true` if the record has an alert otherwise `false`
     * */
    fun isBmiHigh(): Boolean {
        // Zero counts as no reading. Otherwise anything outside 18.5 to 22.9 alerts, so 23.0
        // alerts and 22.9 does not. A null record or value gives false.
        return bmi?.value?.let { it != 0F && (it < 18.5 || it > 22.9) } ?: false
    }

    /**
     * Calculate when a record has an alert
     * @return `true` if the record has an alert otherwise `false`
     * */
    fun isCigaretteIntakeHigh(): Boolean {
        // Only more than MAX_CIGARETTES_DAY alerts, so 6 alerts and exactly 5 does not.
        return cigarettes?.value?.let { it != 0F && it > MAX_CIGARETTES_DAY } ?: false
    }

    /**
     * Calculate when a record has an alert
     * @param isMale gender of user
     * @return `true` if the record has an alert otherwise `false`
     * */
    fun isCaloriesHigh(isMale: Boolean): Boolean {
        // The limit depends on isMale: 2200 alerts for women (limit 2000) but not for men (limit
        // 2500). Zero or a missing value never alerts.
        return calories?.value?.let { it != 0F && ((isMale && it > MEN_CALORIE_INTAKE_LIMIT) || (!isMale && it > WOMEN_CALORIE_INTAKE_LIMIT)) }
            ?: false
    }
}
