/*
 * Certification record for a test, with a file name derived from its ids.
 */
package com.garmelin.singsys.dow.data.model

data class CertificationInfo (
    val id: String,
    val certType: String,
    val certificationUrl: String?,
    val certFormat: String?,
    val testId: String,
    val createdAt: String,
    val updatedAt: String
) {
    /**
     * Recomputed on each read: testId T1 and id 7 give T1_7.pdf.
     */
    val memoFileName: String
        get() = "${testId}_${id}.pdf"
}
