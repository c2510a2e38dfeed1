/*
 * Wraps one HealthTip under a mutable data field.
 */
package com.garmelin.singsys.dow.data.model

data class HealthTipResponse(
        var data: HealthTip
)
