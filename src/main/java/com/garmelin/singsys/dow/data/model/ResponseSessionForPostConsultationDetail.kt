/*
 * Holds the post-consultation session detail returned under a single data field.
 */
package com.garmelin.singsys.dow.data.model

data class ResponseSessionForPostConsultationDetail(
        val data: SessionForPostConsultationDetail
)
