/*
 * Holds one COVID-19 vaccination record with its doses, patient, reminder and dose config, and
 * derives display text and progress flags from them. A dose counts as done only when its status
 * text equals the DONE value. The first and second dose are found by their sort field. Dates are
 * stored as strings and are parsed or formatted through AgeCalculator, and missing dates become an
 * empty string or 0. Completion needs both the record status and every dose to be DONE.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.utils.AgeCalculator
import com.garmelin.singsys.dow.utils.date.DateFormatter
import java.util.Date

data class Covid19VaxDetail(
    val id: String,
    val caseId: String?,
    val accountId: String?,
    val vaccineTypeId: String?,
    val manufactureId: String?,
    val patientId: String?,
    val status: String?,
    val doses: List<Dose>?,
    val vaccineType: VaccineType?,
    val manufacturer: Manufacturer?,
    val waitingDaysForNextDose: Int? = 0,
    val nextDoseValidDays: Int? = 0,
    val patient: Patient?,
    val reminder: VaxReminder?,
    val doseConfig: List<DoseConfig>?
) {
    data class Dose(
        val id: String,
        val covid19VaccinationId: String?,
        val status: String?,
        val batchNumber: String?,
        val bottleNumber: String?,
        val vaccinatedAt: String?,
        val vaccinatedBy: String?,
        val facilityId: Long? = null,
        val assessmentId: String?,

        // Pre-Vaccination Checklist
        val decisionToVaccination: String?,
        val informedConsent: String?,

        // Pre-vaccination Screening
        val checkedConsent: String?,

        // Vaccination
        val injectionSiteLeftDeltoid: String?,
        val injectionSiteRightDeltoid: String?,
        val injectionSiteOther: String?,

        // Post-vaccination
        val postVaccinationCardGiven: String?,
        val postVaccinationObservedPatient: String?,

        val sort: Int?,
        val facility: Facility?
    ) {
        /**
         * Compares the raw status string exactly, so a null status or any other spelling counts as
         * not done.
         */
        val isDone: Boolean
            get() {
                return status == Status.DONE.value
            }

        /**
         * Gives an empty string when vaccinatedAt is null; otherwise AgeCalculator formats it.
         */
        fun getDoseDateDisplay(): String {
            return this.vaccinatedAt?.let {
                AgeCalculator.formatDate(
                    it,
                    true,
                    AgeCalculator.Format.DISPLAY_NORMAL_FORMAT
                )
            } ?: ""
        }

        fun getDoseDateTimeDisplay(): String {
            return this.vaccinatedAt?.let {
                AgeCalculator.formatDateTime(
                    it,
                    true
                )
            } ?: ""
        }

        /**
         * Gives null when vaccinatedAt is null or when AgeCalculator.parseDate returns null.
         */
        fun getVaccinatedDate(): Date? {
            return vaccinatedAt?.let { AgeCalculator.parseDate(it) }
        }

        /**
         * Each value is the exact text that status fields are compared against, so it must match
         * the stored strings character for character.
         */
        enum class Status(val value: String) {
            PENDING("PENDING"),
            CLINICAL_REJECTED("CLINICAL_REJECTED"),
            NOSHOW("NOSHOW"),
            WAITTING_FOR_SHOT("WAITTING_FOR_SHOT"),
            POST_SHOT("POST_SHOT"),
            CANCELED("CANCELED"),
            DONE("DONE")
        }
    }

    data class Patient(
        val id: String?,
        val accountId: String?,
        val isPrimary: Boolean?,
        val name: String?,
        val mobile: String?,
        val idType: String?,
        val idCard: String?,
        val residentialStatus: String?,
        val email: String?,
        val gender: String?,
        val dob: String?,
        val nationality: String?,
        val address: String?
    )

    val displayReminder: String
        get() {
            // A missing reminder passes a null scheduleTime to the formatter.
            return AgeCalculator.formatDateTime(reminder?.scheduleTime, true)
        }

    val firstDose: Dose?
        get() {
            // Matches on the sort field, not the list position, and gives null when no dose has
            // sort 1.
            return doses?.firstOrNull { it.sort == 1 }
        }

    fun getMinDaysForNextDose(): Int {
        // A null waiting period is treated as 0 days.
        return waitingDaysForNextDose ?: 0
    }

    private fun isCompletedAllDose(): Boolean {
        // A null or empty list counts as not completed, because all alone would return true for an
        // empty list.
        return doses != null && doses.isNotEmpty() && doses.all { it.isDone }
    }

    private fun getNextDose(): Dose? {
        if (doses == null || doses.isEmpty()) return null
        // Takes the first dose in list order that is not done. For example, doses [DONE, PENDING,
        // PENDING] give the second element.
        return doses.firstOrNull { !it.isDone }
    }

    fun getNextDoseDateDisplay(): String {
        return getNextDose()?.vaccinatedAt?.let {
            AgeCalculator.formatDate(
                it,
                true,
                AgeCalculator.Format.DISPLAY_NORMAL_FORMAT
            )
        } ?: ""
    }

    /**
     * Returns the daysBetween result for the next pending dose's date and now, with negative
     * results clamped to 0. It returns 0 when no dose is pending, or when the date is missing or
     * cannot be parsed.
     */
    fun getNextVaxDayRemain(): Int {
        val nextDose = getNextDose()
        if (nextDose != null && !isCompletedAllDose()) {
            nextDose.vaccinatedAt?.let {
                val date = AgeCalculator.parseDate(it)
                date?.let {
                    val daysBetween = DateFormatter.daysBetween(it, Date())
                    return if (daysBetween > 0) daysBetween else 0
                }
            }
        }

        return 0
    }

    val secondDose: Dose?
        get() {
            return doses?.firstOrNull { it.sort == 2 }
        }

    val secondDoseTaken: Boolean
        get() {
            // With fewer than two doses, this returns false without searching.
            if (doses == null || doses.size <= 1)
                return false

            // If no dose has sort 2, the result is false.
            return doses.firstOrNull { it.sort == 2 }?.isDone ?: false
        }

    fun isCompleted(): Boolean {
        // For example, a record with status DONE that still has one PENDING dose returns false.
        return status == Dose.Status.DONE.value && isCompletedAllDose()
    }
}
