/*
 * Response wrapper holding an AppVersion in a nullable data field.
 */
package com.garmelin.singsys.dow.data.model

data class AppVersionResponse(
    val data: AppVersion?
    )
