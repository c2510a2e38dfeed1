package com.garmelin.singsys.dow.data.model

/**
 * A data class representing a response containing a list of health programs.
 *
 * @property data A list of [HealthProgram] objects.
 */
data class HealthProgramResponse(
    var data: MutableList<HealthProgram>
)
