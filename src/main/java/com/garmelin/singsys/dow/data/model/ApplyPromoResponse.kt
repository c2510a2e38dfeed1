/*
 * Response wrapper whose data field is declared non-null, unlike AppVersionResponse.
 */
package com.garmelin.singsys.dow.data.model

data class ApplyPromoResponse(
    val data: ApplyPromoData
) {
}
