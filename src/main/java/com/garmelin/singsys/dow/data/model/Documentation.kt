package com.garmelin.singsys.dow.data.model

/**
 * What the doctor wrote for a session: diagnoses, medical certificates, prescriptions, referrals.
 */
data class Documentation(
    val diagnosis: List<Diagnosis> = emptyList(),
    val medicalCert: List<MedicalCert>? = null,
    val prescription: List<Prescription>? = null,
    val referral: List<Referral>? = null
)
