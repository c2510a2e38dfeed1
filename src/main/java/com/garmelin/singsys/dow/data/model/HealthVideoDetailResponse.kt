/*
 * Holds exactly one HealthVideo in its data field, with no other fields.
 */
package com.garmelin.singsys.dow.data.model

data class HealthVideoDetailResponse (
        var data: HealthVideo
)
