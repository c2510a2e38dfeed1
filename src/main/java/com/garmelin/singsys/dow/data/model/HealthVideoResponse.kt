/*
 * Holds a list of HealthVideo entries in a single data field.
 */
package com.garmelin.singsys.dow.data.model

data class HealthVideoResponse (
        var data: List<HealthVideo>
)
